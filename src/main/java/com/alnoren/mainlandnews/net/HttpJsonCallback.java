/*
 * Receives each outcome of a background GET: body, failing status, exception, final result.
 */
package com.alnoren.mainlandnews.net;

public interface HttpJsonCallback {

	public void onHttpSuccess(String result);
	public void onHttpError(int status);
	public void onException(String url, Exception e);
	public void onPostExecute(String result);
	
}
