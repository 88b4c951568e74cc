/*
 * Follows an article from a tapped row of NewsList into ReadNewsMainActivity and checks its
 * ReadView. It covers the tokens drawn in order, taps that open and close a word's entry, a pinch
 * that scales the font, the word list tab and the article image. Screen captures a view's output
 * by redrawing it into a recording canvas. open or read must run first, since they set the
 * activity, item and readView fields that the tests and tap helpers use.
 */
package com.alnoren.mainlandnewsreaderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoren.mainlandnews.data.Database;
import com.alnoren.mainlandnews.data.NewsItem;
import com.alnoren.mainlandnewsfree.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import newssite.NewsSite;

/** Reading an article: a tap on a row of the list, then the article's two tabs. */
@RunWith(RobolectricTestRunner.class)
public class ReadNewsTest {

	/** A screen that keeps what ReadView draws on it. */
	static class Screen extends Canvas {
		/**
		 * Parallel lists: entry i of texts, places, colors and sizes all describe the i-th
		 * drawText call, in drawing order. places holds the x and baseline y that were passed in.
		 */
		final List<String> texts = new ArrayList<String>();
		final List<float[]> places = new ArrayList<float[]>();
		final List<Integer> colors = new ArrayList<Integer>();
		final List<Float> sizes = new ArrayList<Float>();
		/**
		 * The last bitmap drawn through the Rect-to-Rect overload; it stays null until the view
		 * draws one.
		 */
		Bitmap image;

		Screen(View view) {
			// The canvas is the view's current size, and the view draws itself at once, so each
			// new Screen is a fresh snapshot.
			super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
			view.draw(this);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			places.add(new float[] { x, y });
			colors.add(paint.getColor());
			sizes.add(paint.getTextSize());
			super.drawText(text, x, y, paint);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			image = bitmap;
			super.drawBitmap(bitmap, src, dst, paint);
		}

		List<String> red() {
			List<String> found = new ArrayList<String>();
			for (int i = 0; i < texts.size(); i++) {
				// Only text drawn in exactly Color.RED counts; in these tests that is the reading
				// of the word whose entry is open.
				if (colors.get(i) == Color.RED) {
					found.add(texts.get(i));
				}
			}
			return found;
		}
	}

	private ReadNewsMainActivity activity;
	private NewsItem item;
	private ReadView readView;

	/** Starts the list, taps a row, and opens the article that the tap asks for. */
	private void open(int row) throws Exception {
		AppHarness.startSite(NewsSite.SITE);
		NewsList list = Robolectric.buildActivity(NewsList.class).setup().get();
		AppHarness.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView rows = (ListView) list.findViewById(R.id.news_list);
		rows.getChildAt(row).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ReadNewsMainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(rows.getChildAt(row).getTag(), intent.getSerializableExtra("SELECTEDNEWS"));
		read(intent);
	}

	/** Starts the article screen that the intent asks for and waits until its dialog closes. */
	private void read(Intent intent) throws Exception {
		item = (NewsItem) intent.getSerializableExtra("SELECTEDNEWS");
		activity = Robolectric.buildActivity(ReadNewsMainActivity.class, intent).setup().get();
		AppHarness.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		readView = (ReadView) ((ViewGroup) activity.findViewById(R.id.scrollview_text)).getChildAt(0);
	}

	private void tap(float x, float y) {
		int[] at = new int[2];
		readView.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		// A down and then an up at the same time and place, so the view sees a tap with no
		// movement.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
			readView.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Taps just inside the start of the last place where the text was drawn. */
	private void tap(Screen screen, String text) {
		// When a text was drawn more than once, as "。" is, lastIndexOf picks its last drawing.
		float[] place = screen.places.get(screen.texts.lastIndexOf(text));
		// x is where the text starts and y is its baseline, so 3 pixels right and 3 up lands on
		// the glyphs.
		tap(place[0] + 3, place[1] - 3);
	}


	@Test
	public void aTappedRowOpensItsArticleAndReadViewDrawsIt() throws Exception {
		open(1);
		assertEquals("北京天气", item.getHeadLine());
		assertEquals(List.of("北京", "天气"), AppHarness.texts(item.getHeadlineTokens()));
		assertEquals(List.of("今天", "北京", "下雨", "。", "天气", "很", "好", "。"),
				AppHarness.texts(item.getBodyTokens()));
		// Each token gets its own drawText call, headline tokens first, punctuation included.
		assertEquals(List.of("北京", "天气", "今天", "北京", "下雨", "。", "天气", "很", "好", "。"),
				new Screen(readView).texts);
	}

	@Test
	public void articlesWithoutAHeadingOrThatCannotBeReadStillOpen() throws Exception {
		AppHarness.startSite(NewsSite.SITE);
		Database database = Database.Instance(RuntimeEnvironment.getApplication());
		// Both items go straight into the database. The activity is then started with each one in
		// turn through one reused intent, whose extra the second putExtra replaces.
		database.addUnFetchedNewsItem("Xin Hua", "下雨", "http://c.m.xinhuanet.com/2026-12/10/c_4.htm");
		database.addUnFetchedNewsItem("Xin Hua", "没有", "http://c.m.xinhuanet.com/2026-12/10/c_0.htm");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadNewsMainActivity.class);
		read(intent.putExtra("SELECTEDNEWS", database.getAllNewsItems().get(0)));
		assertEquals("下雨", item.getHeadLine());
		assertEquals(List.of("今天", "下雨", "。"), AppHarness.texts(item.getBodyTokens()));

		read(intent.putExtra("SELECTEDNEWS", database.getAllNewsItems().get(1)));
		// An article that can't be fetched stays unfetched, and ReadView draws no text at all, not
		// even its headline.
		assertFalse(item.isFetched());
		assertEquals(List.of(), new Screen(readView).texts);
	}

	@Test
	public void tapsOnWordsShowTheirReadingsAndMeanings() throws Exception {
		open(1);
		// Tapping a body word draws its entry: its reading in red, each of its characters, and its
		// English senses.
		tap(new Screen(readView), "今天");
		Screen screen = new Screen(readView);
		assertEquals(List.of("gam1 tin1"), screen.red());
		assertTrue(screen.texts.containsAll(List.of("今", "天", "today", "at the present", "now")));

		// This single character is drawn only inside the open entry, not among the article's
		// tokens. The tap therefore lands in the entry and switches it to that character.
		tap(screen, "天");
		screen = new Screen(readView);
		assertEquals(List.of("tin1"), screen.red());
		assertTrue(screen.texts.containsAll(List.of("day", "sky", "heaven")));

		// A tap near the bottom-right corner, away from any word, closes the entry.
		tap(readView.getWidth() - 5, readView.getHeight() - 5);
		screen = new Screen(readView);
		assertEquals(List.of(), screen.red());

		tap(screen, "。");
		assertEquals(List.of(), new Screen(readView).red());
	}

	@Test
	public void aPinchScalesTheFontByTheFingersSpread() throws Exception {
		open(1);
		float before = new Screen(readView).sizes.get(0);
		long now = SystemClock.uptimeMillis();
		// A second finger goes down, with pointer index 1 shifted into the action, and then three
		// moves widen the spread.
		int[] actions = { MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		// With the scale taken from 300 to 600, the font ends at 600 / 300 = 2 times its size; the
		// check allows 1% either way.
		float[] spreads = { 200, 300, 400, 600 };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			fingers[1].id = 1;
			at[0].x = 10;
			at[1].x = 10 + spreads[i];
			// Both fingers stay at y 0 with the first at x 10, so only the distance between them
			// changes; the events are 20 ms apart.
			MotionEvent event = MotionEvent.obtain(now, now + i * 20, actions[i], 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
			readView.dispatchTouchEvent(event);
			event.recycle();
		}
		// from the spread at which the scale began to the last: 300 to 600
		assertEquals(2 * before, new Screen(readView).sizes.get(0), 0.01f * before);
	}

	@Test
	public void theWordlistTabListsEachDictionaryWordOnce() throws Exception {
		open(2);
		// The word list is on the second tab, and its list view only exists after the tab is
		// selected. The test waits for the view first, then for its rows.
		activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
		AppHarness.idleUntil(() -> activity.findViewById(R.id.wordlistlistview) != null);
		ListView words = (ListView) activity.findViewById(R.id.wordlistlistview);
		AppHarness.idleUntil(() -> words.getChildCount() > 0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < words.getChildCount(); i++) {
			View row = words.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.chineseTextWordList)).getText() + " "
					+ ((TextView) row.findViewById(R.id.jyutpingWorstList)).getText() + " "
					+ ((TextView) row.findViewById(R.id.englishWordList)).getText());
		}
		// Each expected word appears a single time, with its English senses kept slash-separated
		// as in the dictionary.
		assertEquals(List.of("学校 hok6 haau6 school", "新闻 san1 man4 news",
				"我们 ngo5 mun4 we/us/ourselves/our", "学生 hok6 saang1 student/schoolchild",
				"发展 faat3 zin2 development/growth/to develop/to grow/to expand",
				"很 han2 very/quite", "好 hou2 good/well/proper/easy to/very/so"), rows);
	}

	@Test
	public void theArticleImageIsLoadedAndDrawnAboveTheHeadline() throws Exception {
		open(0);
		// The image loads in the background, so the view is redrawn until a drawing includes a
		// bitmap.
		AppHarness.idleUntil(() -> new Screen(readView).image != null);
		Screen screen = new Screen(readView);
		assertEquals(64, screen.image.getWidth());
		assertTrue(Color.red(screen.image.getPixel(10, 10)) > 150);
		// The first headline token's baseline must lie lower than 72 pixels, so the text is drawn
		// under the image rather than over it.
		assertTrue(screen.places.get(screen.texts.indexOf("中国"))[1] > 40 + 32);
	}
}
