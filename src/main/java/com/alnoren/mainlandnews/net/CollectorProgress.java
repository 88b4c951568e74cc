package com.alnoren.mainlandnews.net;

/**
 * This interface is implemented by the news collector as a callback.
 */
public interface CollectorProgress {

	/**
	 * Callback method when all news items are collected. Users needs to
	 * implement this.
	 */
	public abstract void allNewsCollected();

}
