/*
 * Runs AsyncHttpJsonGet against a local HTTP server and records which callbacks fire, in order.
 * Success passes on the body, an error answer its status, and a failed connection its URL, and
 * each is followed by onPostExecute.
 */
package com.alnoren.mainlandnews.net;

import static org.junit.Assert.assertEquals;

import com.alnoren.mainlandnewsreaderfree.AppHarness;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import newssite.NewsSite;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpJsonGetTest {

	/** GETs the URL and returns the callback's calls, in order. */
	private static List<String> get(String url) throws Exception {
		// Synchronized because the callbacks may run on another thread while the test reads the
		// list.
		List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		HttpJsonCallback callback = new HttpJsonCallback() {
			public void onHttpSuccess(String result) {
				calls.add("success " + result);
			}

			public void onHttpError(int status) {
				calls.add("error " + status);
			}

			public void onException(String url, Exception e) {
				calls.add("exception " + url);
			}

			public void onPostExecute(String result) {
				calls.add("post " + result);
			}
		};
		new AsyncHttpJsonGet(callback, url).execute(url);
		// Each request ends after exactly two calls: one outcome callback, then onPostExecute.
		AppHarness.idleUntil(() -> calls.size() == 2);
		return calls;
	}

	@Test
	public void getHandsOnTheBodyTheErrorStatusOrTheFailure() throws Exception {
		HttpServer site = NewsSite.startAsProxy(NewsSite.SITE);
		String base = "http://127.0.0.1:" + site.getAddress().getPort();
		String index = new String(Files.readAllBytes(NewsSite.SITE.resolve("jj.htm")), StandardCharsets.UTF_8);
		assertEquals(List.of("success " + index, "post " + index), get(base + "/jj.htm"));
		// After an error status, and after an exception, onPostExecute gets an empty string rather
		// than a body.
		assertEquals(List.of("error 404", "post "), get(base + "/none.htm"));

		// Binding port 0 and then closing the socket leaves a loopback port with nothing
		// listening, so the connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String refused = "http://127.0.0.1:" + closed.getLocalPort() + "/jj.htm";
		closed.close();
		assertEquals(List.of("exception " + refused, "post "), get(refused));
	}
}
