/*
 * Checks Database against the dictionary the app ships with. It covers tokenizing items into the
 * longest words, reading body tokens back by URL, single-term lookup, splitting at white space and
 * adding an unfetched chapter. Before each test the static database is dropped and taken again
 * through Database.Instance, so each test gets a newly opened instance.
 */
package com.alnoren.mainlandnews.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alnoren.mainlandnewsreaderfree.AppHarness;

/** Database as the app creates it, with the shipped dictionary. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private Database database;

	@Before
	public void open() throws Exception {
		// Clears the static instance so that Database.Instance opens one for this test's
		// application.
		AppHarness.freshDatabase();
		database = Database.Instance(RuntimeEnvironment.getApplication());
	}

	/** An item at the URL with that headline and body, after tokenizeItem. */
	private NewsItem tokenized(String url, String headline, String body) {
		NewsItem item = new NewsItem();
		item.setUrl(url);
		item.setHeadLine(headline);
		item.setBody(body);
		database.tokenizeItem(item, RuntimeEnvironment.getApplication());
		return item;
	}

	@Test
	public void tokenizeItemTakesTheLongestWordsAndMarksTheItemFetched() {
		// Longest match first: the headline splits as four characters then two, not into shorter
		// pieces. The body's single middle character becomes a token of its own, and that token
		// cannot be looked up.
		NewsItem item = tokenized("http://c.m.xinhuanet.com/2026-12/10/c_8.htm", "世界各地经济", "新华社的经济");
		assertEquals(List.of("世界各地", "经济"), AppHarness.texts(item.getHeadlineTokens()));
		assertEquals(List.of("新华社", "的", "经济"), AppHarness.texts(item.getBodyTokens()));
		assertEquals("sai3 gaai3 gok3 dei6", item.getHeadlineTokens().get(0).getJyutping());
		assertTrue(item.getBodyTokens().get(0).isCanBeLookedUp());
		assertFalse(item.getBodyTokens().get(1).isCanBeLookedUp());
		assertTrue(item.isFetched());
	}

	@Test
	public void tokenizeItemReadsTheBodyTokensBackFromItsCache() {
		String url = "http://c.m.xinhuanet.com/2026-12/10/c_9.htm";
		// The second call has the same URL and a different body. Getting the first body's tokens
		// back shows that body tokens are found by URL, not read again from the item.
		tokenized(url, "天气", "下雨");
		NewsItem again = tokenized(url, "天气", "很好");
		assertEquals(List.of("下雨"), AppHarness.texts(again.getBodyTokens()));
	}

	@Test
	public void lookUpTermFindsASingleCharacterAndNothingForAnUnknownWord() {
		Token t = database.lookUpTerm("雨");
		assertEquals("jyu5", t.getJyutping());
		assertEquals("rain", t.getEnglish());
		// A known word followed by one more character gives null, not the shorter known word.
		assertNull(database.lookUpTerm("经济的"));
	}

	@Test
	public void produceNewsItemSplitsAtWhiteSpace() {
		NewsItem item = database.produceNewsItem("北京 天气", "今天 下雨\n很好");
		assertEquals(List.of("北京", "天气"), AppHarness.texts(item.getHeadlineTokens()));
		assertEquals(List.of("今天", "下雨", "很好"), AppHarness.texts(item.getBodyTokens()));
	}

	@Test
	public void addUnFetchedChapterAddsAnUnfetchedItem() {
		database.addUnFetchedChapter("第一章", "chapter1.htm");
		NewsItem item = database.getAllNewsItems().get(0);
		assertEquals("第一章", item.getHeadLine());
		assertEquals("chapter1.htm", item.getUrl());
		assertFalse(item.isFetched());
	}
}
