/*
 * Background task that downloads a news item's page and cuts the headline, body text and image
 * link out of the raw HTML by string splitting. It then tokenizes the item through Database and
 * tells the listener. A read failure still notifies the listener with the item untokenized, while
 * a malformed link ends the task without notice.
 */
package com.alnoren.mainlandnews.net;

import android.content.Context;
import android.os.AsyncTask;

import com.alnoren.mainlandnews.data.Database;
import com.alnoren.mainlandnews.data.NewsItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.htmlcleaner.XPatherException;
import org.xml.sax.SAXException;

/**
 * A scraper for fetching and producing a news item from a chapter.
 */
public class NewsItemScraper extends AsyncTask<String, Void, String> {
	private NewsItem item;
	private NewsItemListener listener;
	private Database database;
	private Context ctx;

	@Override
	protected String doInBackground(String... arg0) {
		try {
			populateNewsItem();
		} catch (XPatherException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	public NewsItemScraper(Context applicationContext, Database database, NewsItem item,
			NewsItemListener listener) {
		this.item = item;
		this.listener = listener;
		this.database = database;
		this.ctx = applicationContext;
	}

	public void populateNewsItem()
			throws XPatherException, ParserConfigurationException, SAXException,
			IOException {
		/*
		 * Download the chapter page and extract headline, body text and image.
		 */
		try {
			URL url = new URL(item.getUrl());
			String host = url.getHost();
			String path = url.getPath();
			// Directory part of the path, e.g. /a/b/c.htm gives /a/b; the path must contain a
			// slash.
			String justpath = path.substring(0,path.lastIndexOf("/"));
			// Lines are joined without separators.
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = in.readLine()) != null) {
				builder.append(str);
			}
			in.close();
			String wholeHtml = builder.toString();
			String[] parts = wholeHtml.split("h1");
			if(parts.length> 1) {
				// The headline is the text after the first h1, minus its first 12 and last 2
				// characters; without an h1 the headline is left unchanged.
				String headline = parts[1].substring(12, parts[1].length() - 2);
				item.setHeadLine(headline);
			}
			parts = wholeHtml.split("\\<p\\>|\\<\\/p\\>");
			StringBuilder parsed = new StringBuilder();
			for (String p : parts) {
				String noquotes = p;
				// Tags are stripped from each piece, but whether it is kept depends on the piece
				// with only three known tags removed: it must be non-empty and not start with <.
				// So <strong>Hi</strong> there is kept as Hi there.
				String noHTMLString = noquotes.replaceAll("\\<.*?\\>", "");
				noquotes = noquotes.replace("<p align=\"justify\">", "");
				noquotes = noquotes.replace("<strong>", "");
				noquotes = noquotes.replace("</strong>", "");
				if (noquotes.length() > 0
						&& (noquotes.charAt(0) != '<')) {
					parsed.append(noHTMLString);
				}
			}
			item.setBody(parsed.toString());
			parts = wholeHtml.split("img id=\"\\{");
			if(parts.length> 1) {
				String imgPart = parts[1];
				String urlParts[] = imgPart.split("\"");
				// The image file name is the fifth quote-delimited piece after the marker.
				item.setImageUrl("http://" +host + "/" + justpath + "/" + urlParts[4]);
			}
			// Tokens are filled before the listener is told, so it receives a fetched item.
			database.tokenizeItem(item,ctx);
			listener.itemPopulated(item);
		} catch (MalformedURLException e) {
		} catch (IOException e) {
			// a page that can't be read still ends the wait, with the item unfetched
			listener.itemPopulated(item);
		}
	}
}
