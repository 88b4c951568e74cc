/*
 * Drives the NewsList activity under Robolectric against a local server that serves a folder of
 * pages. It checks the rows read from the site's index, the empty list when the index can't be
 * fetched, and the refresh menu action reloading the list. It also checks the count of long
 * presses needed to open the first item. Each test resets the database and image loader through
 * AppHarness, builds the activity with setup, and waits for its dialog to close before reading
 * rows.
 */
package com.alnoren.mainlandnewsreaderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoren.mainlandnews.data.Database;
import com.alnoren.mainlandnewsfree.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import newssite.NewsSite;

/** The news list, read from the news site's index. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	/** Starts the app against a site and waits until its dialog closes. */
	private static NewsList start(Path site) throws Exception {
		AppHarness.startSite(site);
		return startList();
	}

	private static NewsList startList() throws Exception {
		NewsList list = Robolectric.buildActivity(NewsList.class).setup().get();
		// The list is filled in the background while a dialog shows, so rows are only read once
		// the latest dialog has closed.
		AppHarness.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	/** Each row as the screen shows it. */
	private static List<String> rows(NewsList list) {
		ListView lv = (ListView) list.findViewById(R.id.news_list);
		List<String> rows = new ArrayList<String>();
		// Counts only the rows the ListView has laid out as child views.
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			// Each row's date must read as a GMT time, whatever its value.
			assertTrue(text(row, R.id.newsiteminlist_date).endsWith(" GMT"));
			rows.add(text(row, R.id.newsiteminlist_headline) + " " + text(row, R.id.newsiteminlist_source));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theListShowsTheIndexRowsButNotTheLeftOutLinks() throws Exception {
		assertEquals(List.of("中国经济增长 Xin Hua", "北京天气 Xin Hua", "学校新闻 Xin Hua"),
				rows(start(NewsSite.SITE)));
	}

	@Test
	public void anIndexThatCannotBeReadGivesAnEmptyList() throws Exception {
		// An empty folder answers 404 for the index. The activity still finishes loading, with no
		// rows instead of a failure.
		assertEquals(List.of(), rows(start(Files.createTempDirectory("nosite"))));
	}

	@Test
	public void refreshNewsReadsTheIndexAgain() throws Exception {
		NewsList list = start(NewsSite.SITE);
		ListView lv = (ListView) list.findViewById(R.id.news_list);
		// A row's tag is its news item. After the refresh a different object must be there, so the
		// items are read again rather than kept.
		Object before = lv.getChildAt(0).getTag();
		Dialog first = ShadowDialog.getLatestDialog();
		Menu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		MenuItem refresh = menu.findItem(R.id.action_refresh_news);
		assertEquals("Refresh news", refresh.getTitle());
		list.onOptionsItemSelected(refresh);
		// Selecting refresh empties the list at once and opens a new dialog before the index is
		// read again.
		assertEquals(0, lv.getCount());
		assertNotSame(first, ShadowDialog.getLatestDialog());
		AppHarness.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(List.of("中国经济增长 Xin Hua", "北京天气 Xin Hua", "学校新闻 Xin Hua"), rows(list));
		assertNotSame(before, lv.getChildAt(0).getTag());
	}

	@Test
	public void theFourthLongPressOpensTheFirstItem() throws Exception {
		// one row, so that the auto view has nothing more to open after this test
		AppHarness.startSite(Files.createTempDirectory("nosite"));
		// Added straight to the database before the activity starts, so it becomes the only row.
		Database.Instance(RuntimeEnvironment.getApplication()).addUnFetchedNewsItem("Xin Hua", "北京天气",
				"http://c.m.xinhuanet.com/2026-12/10/c_2.htm");
		NewsList list = startList();
		View row = ((ListView) list.findViewById(R.id.news_list)).getChildAt(0);
		for (int i = 0; i < 3; i++) {
			row.performLongClick();
		}
		// Gives delayed work time to run, so that a start triggered by only three presses would be
		// caught below.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(list).peekNextStartedActivity());
		row.performLongClick();
		AppHarness.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ReadNewsMainActivity.class.getName(), intent.getComponent().getClassName());
		// The extra is the row's own item object, not an equal copy.
		assertSame(row.getTag(), intent.getSerializableExtra("SELECTEDNEWS"));
	}
}
