/*
 * Background task that downloads a fixed index page, splits it on list-item tags and passes each
 * qualifying entry's headline and link to the NewsCollector with a fixed source label. Progress is
 * told allNewsCollected once the scan ends. This also happens after a failed download, which
 * yields no items.
 */
package com.alnoren.mainlandnews.net;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;
import org.xml.sax.SAXException;

public class NewsMainScraper extends AsyncTask<String, Void, String> {

	private static final String NEWSSTART_XPATH = "//p";
	private static TagNode node;
	private NewsCollector newsCollector;
	private CollectorProgress progress;

	public NewsMainScraper(NewsCollector newsCollector, CollectorProgress progress) {
		this.newsCollector = newsCollector;
		this.progress = progress;
	}

	/**
	 * Collector for news items.
	 * 
	 * @param newsCollector Instance where we collect our urls and names
	 * @throws XPatherException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void getNewsListItems(NewsCollector newsCollector)
			throws XPatherException, ParserConfigurationException,
			SAXException, IOException {
		try {
			URL url = new URL("http://wap.xinhuanet.com/jj.htm");

			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = in.readLine()) != null) {
				builder.append(str);
			}
			in.close();
			// Each piece between li tags that starts with span is an entry. Its link is the text
			// between its first two double quotes, and its headline is the seventh piece when
			// split on angle brackets.
			String [] parts = builder.toString().split("\\<li\\>|\\<\\/li\\>");
            for(String p: parts) {
            	if(p.startsWith("<span>")) {
            		String newsurl = p.split("\"")[1].replace("\"","");
            		String op[] = p.split("\\<|\\>");
            		// Only links with the expected prefix that do not mention politics are passed
            		// on.
            		if(newsurl.startsWith("http://c.m") && !newsurl.contains("politics"))
            		newsCollector.addNews("Xin Hua", op[6].trim(), newsurl);
            	}
            }
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		progress.allNewsCollected();
	}

	private boolean isANewsLink(String href) {
		return (href.indexOf("detail.php") != -1 ? true : false);
	}

	@Override
	protected String doInBackground(String... arg0) {
		try {
			// Uses the collector given to the constructor; the task always returns null.
			getNewsListItems(newsCollector);
		} catch (XPatherException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
