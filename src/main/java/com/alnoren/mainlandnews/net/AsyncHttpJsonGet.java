/*
 * Runs one HTTP GET in the background for the URL passed to execute and decodes a 200 response as
 * UTF-8. It reports success, a non-OK status or an exception to the callback from the background
 * thread. It then hands the result to the callback's onPostExecute on the UI thread.
 */
package com.alnoren.mainlandnews.net;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AsyncHttpJsonGet extends AsyncTask<String, String, String> {

	private HttpJsonCallback callback;

	public AsyncHttpJsonGet(HttpJsonCallback callback, String url) {
	
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays empty unless the status is 200, so onPostExecute receives an empty string after an
		// error or an exception.
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		String url = params[0];
		HttpGet httpget = new HttpGet(url);
		
		try {
			HttpResponse response = httpclient.execute(httpget);
			StatusLine statusLine = response.getStatusLine();
			
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				
				byte [] resultBytes= EntityUtils.toByteArray(response.getEntity());
				result = new String(resultBytes,"UTF-8");
				if (callback != null)
					callback.onHttpSuccess(result);
			} else {
				String error = url + " " + statusLine.getReasonPhrase() + " " + statusLine.getStatusCode();
				Log.e("AsyncHttpJsonGet", error);
				callback.onHttpError(statusLine.getStatusCode());
			}
			
		} catch (Exception e) {
			callback.onException(url, e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onPostExecute(result);
	}	
}
