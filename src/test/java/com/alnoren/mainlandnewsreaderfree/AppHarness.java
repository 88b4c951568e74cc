package com.alnoren.mainlandnewsreaderfree;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnoren.mainlandnews.data.Database;
import com.alnoren.mainlandnews.data.Token;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import newssite.NewsSite;

/**
 * Starts the app's world afresh for a run: no database or image loader from an
 * earlier run, and the news site's stand-in behind the HTTP proxy setting.
 */
public class AppHarness {

	/** Drops the database of an earlier run, as a new process would. */
	public static void freshDatabase() throws Exception {
		// Found by name, so renaming Database._db breaks every test. Clearing it makes the next
		// Instance call build anew.
		Field db = Database.class.getDeclaredField("_db");
		db.setAccessible(true);
		db.set(null, null);
	}

	/** A fresh app, as a new process would start it, and the news site's stand-in. */
	public static HttpServer startSite(Path root) throws Exception {
		freshDatabase();
		// Init on a loader that is already inited keeps the old configuration, so the loader is
		// destroyed first.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		return NewsSite.startAsProxy(root);
	}

	/** The words of a token list. */
	public static List<String> texts(List<Token> tokens) {
		List<String> texts = new ArrayList<String>();
		for (Token t : tokens) {
			texts.add(t.getChineseText());
		}
		return texts;
	}

	/** Runs the main looper until the condition holds, as the UI thread would. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms: about 10 s before the test fails.
		for (int i = 0; i < 500; i++) {
			// Runs the tasks posted to the main looper, such as results posted back from
			// background work.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
