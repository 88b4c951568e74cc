/*
 * Opens the dictionary database once through a shared instance, keeps an in-memory list of news
 * items and turns their text into tokens. Items start unfetched with only a headline and link.
 * tokenizeItem later fills their tokens and marks them fetched. Body tokens come from dictionary
 * lookups and are serialized to a cache file named after the item's link, so a later call can read
 * them back instead of querying again.
 */
package com.alnoren.mainlandnews.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Database {

	public static int charactersPerLine = 20;
	public static int currentWidth;
	private static Database _db = null;
	private DataBaseHelper myDbHelper;

	/**
	 * Returns all news items.
	 * 
	 * @return list
	 */
	public List<NewsItem> getAllNewsItems() {
		return items;
	}

	/**
	 * Get a reference to the Database instance
	 * 
	 * @param context
	 * @return
	 */
	public static Database Instance(Context context) {
		// Created on the first call; later calls ignore the context and return the same object.
		if (_db == null) {
			_db = new Database(context);
		}
		return _db;
	}

	private Database(Context context) {
		myDbHelper = new DataBaseHelper(context);
		// A creation failure becomes an Error and an open failure is rethrown as is, so
		// construction either yields an open database or fails.
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	/**
	 * Needs a non-empty word, since its first character is read. Length and first character narrow
	 * the rows before the exact match. The first row wins, and null means no entry.
	 */
	public Token lookUpTerm(String word) {
		String query = "SELECT chinese,jyutping,english FROM mytable WHERE term_len = ? AND chinese_first_char = ? AND chinese = ? ";
		String[] args = { String.valueOf(word.length()),
				String.valueOf(word.charAt(0)), word };
		Cursor cursor = myDbHelper.getDB().rawQuery(query,
				args);
		if (cursor.moveToNext()) {
			Token t = new Token(cursor.getString(0), cursor.getString(1),
					cursor.getString(2));
			cursor.close();
			return t;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Uses the whitespace tokenizer in Dictionary, so these tokens carry placeholder readings
	 * rather than database lookups.
	 */
	public NewsItem produceNewsItem(String headline, String body) {
		NewsItem item = new NewsItem();
		item.setBody(body);
		item.setHeadLine(headline);
		Dictionary d = new Dictionary();
		List<Token> tokens = d.tokenize(body);
		List<Token> htokens = d.tokenize(headline);
		item.setBodyTokens(tokens);
		item.setHeadlineTokens(htokens);
		return item;
	}

	private List<NewsItem> items = new ArrayList<NewsItem>();

	public void addUnFetchedNewsItem(String source, String newsHeadline,
			String url) {
		NewsItem item = new NewsItem();
		item.setHeadLine(newsHeadline);
		item.setUrl(url);
		item.setSource(source);
		item.setFetched(false);
		item.setCreated(new Date());
		items.add(item);
	}

	public static void startFetching(NewsItem item, FetchNotifier notifier) {
		if (item.isFetched()) {
			/*
			 * Iam already done
			 */
		}
	}

	@SuppressWarnings("unchecked")
	public void tokenizeItem(NewsItem newsItem, Context ctx) {
		ArrayList<Token> headtoken = new ArrayList<Token>();
		String headline = newsItem.getHeadLine();
		String body = newsItem.getBody();
		getTokens(headtoken, headline);

		ArrayList<Token> bodytoken;
		try {
			// Any failure while reading the cache falls back to computing the body tokens and
			// writing them, including a missing file, a path rejected by cacheFile or an
			// unexpected object.
			FileInputStream fin = new FileInputStream(
					cacheFile(newsItem.getUrl()));
			ObjectInputStream ois = new ObjectInputStream(fin);
			bodytoken = (ArrayList<Token>) ois.readObject();
			ois.close();
		}
		catch(Exception x) {
			/*
			 * ok, no cached values. lets find out.
			 */
			bodytoken = new ArrayList<Token>();
			getTokens(bodytoken, body);
			try {
				FileOutputStream fout = new FileOutputStream(
						cacheFile(newsItem.getUrl()));
				ObjectOutputStream oos = new ObjectOutputStream(fout);
				oos.writeObject(bodytoken);
				oos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		newsItem.setBodyTokens(bodytoken);
		newsItem.setHeadlineTokens(headtoken);
		newsItem.setFetched(true);
	}

	/**
	 * Appending x before taking the parent gives the folder that holds the database path's last
	 * segment. The name is appended as a plain string: base /d/app.db and name x/y give
	 * /d/app.dbx/y, while a name whose .. segments lead out of /d/ is rejected. Missing parent
	 * folders are created.
	 */
	private File cacheFile(String name) throws IOException {
		String base = myDbHelper.getDBFullPath();
		File baseDir = new File(base + "x").getCanonicalFile().getParentFile();
		String prefix = baseDir.getPath();
		if (!prefix.endsWith(File.separator)) {
			prefix = prefix + File.separator;
		}
		File file = new File(base + name).getCanonicalFile();
		if (!file.getPath().startsWith(prefix)) {
			throw new IOException("Cache file outside of database folder");
		}
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * Greedy longest match: at each position it tries 4, 3, 2 and then 1 characters, capped at the
	 * text's end. A 3-character hit at i=5 adds its token and moves on to i=8. An unknown single
	 * character becomes its own token marked as not lookable, so each character is covered.
	 */
	private void getTokens(ArrayList<Token> tokens, String text) {
		for (int i = 0; i < text.length(); i++) {
			for (int j = 4; j > 0; j--) {
				if (i + j <= text.length()) {
					String tolookfor = text.substring(i, i + j);
					Token tok = this.lookUpTerm(tolookfor);
					if (tok == null) {
						if (tolookfor.length() == 1) {
							Token tadd = new Token(tolookfor, tolookfor,
									tolookfor);
							tadd.setCanBeLookedUp(false);
							tokens.add(tadd);
						}
					} else {
						tokens.add(tok);
						i = i + j - 1;
						break;
					}
				}
			}
		}
	}

	/**
	 * Sets no source or creation date; the filename is kept as the link and later names the token
	 * cache file.
	 */
	public void addUnFetchedChapter(String title, String filename) {
		NewsItem item = new NewsItem();
		item.setHeadLine(title);
		item.setUrl(filename);
		item.setFetched(false);
		items.add(item);
	}
}
