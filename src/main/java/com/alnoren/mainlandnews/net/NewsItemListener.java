package com.alnoren.mainlandnews.net;

import com.alnoren.mainlandnews.data.NewsItem;

/**
 * Called from the scraper's worker thread, including when the page could not be read.
 */
public interface NewsItemListener {
	/**
	 * A news item has been populated, reset your views.
	 * 
	 * @param ret
	 */
	public void itemPopulated(NewsItem ret);
}
