package com.alnoren.mainlandnews.net;

/** an interface that the scraper uses for collecting news items and
 * adding them to a class that implements this. 
 * 
 * @see NewsMainScraper
 */
public interface NewsCollector {

	/**
	 * A new item create and populate.
	 * @param source
	 * @param headline
	 * @param url
	 */
	public abstract void addNews(String source, String headline, String url);

}
