package com.alnoren.mainlandnewsreaderfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoren.mainlandnewsfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import newssite.NewsSite;

/**
 * Starts the app as Android would, from the manifest's launcher intent, against
 * the news site's stand-in, and prints the news list as the screen shows it.
 * Run by the README's start command; not a part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AppHarness.startSite(NewsSite.SITE);
		Context app = RuntimeEnvironment.getApplication();
		// The launcher is whatever activity the manifest declares, not a class named here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws if the manifest's launcher is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Waits for the loading dialog to close before reading the rows.
		AppHarness.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) activity.findViewById(R.id.news_list);
		System.out.println("== " + activity.getTitle());
		// Only the rows the ListView has laid out as children are printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(text(row, R.id.newsiteminlist_headline) + " | "
					+ text(row, R.id.newsiteminlist_source) + " | "
					+ text(row, R.id.newsiteminlist_date));
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
