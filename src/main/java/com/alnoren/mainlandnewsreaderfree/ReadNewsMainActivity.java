/*
 * Opens one news item passed in the intent and shows it in two action-bar tabs, a reading fragment
 * and a word-list fragment. If the item is not fetched yet, a NewsItemScraper runs with the shared
 * Database, and its itemPopulated callback refreshes both fragments and dismisses the progress
 * dialog on the UI thread.
 */
package com.alnoren.mainlandnewsreaderfree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.alnoren.mainlandnews.data.Database;
import com.alnoren.mainlandnews.data.NewsItem;
import com.alnoren.mainlandnews.net.NewsItemListener;
import com.alnoren.mainlandnews.net.NewsItemScraper;
import com.alnoren.mainlandnewsfree.R;
import com.google.analytics.tracking.android.EasyTracker;

public class ReadNewsMainActivity extends Activity {

	public static Context appContext;
	private ProgressDialog pd;
	private Database database;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.read_news_main);
		
		// The item NewsList.viewNews put under this same key.
		NewsItem ni=(NewsItem)getIntent().getSerializableExtra("SELECTEDNEWS");
		
		ActionBar actionbar = this.getActionBar();
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		ActionBar.Tab readTab = actionbar.newTab().setText("Read News");
		ActionBar.Tab wordlistTab = actionbar.newTab().setText("Wordlist");
		
		final ReadNewsFragment readfragment = new ReadNewsFragment();
		final WordlistFragment wordlistfragment = new WordlistFragment();
		
		
		
		
		
		// Each tab's listener is given the fragment that tab shows.
		readTab.setTabListener(new MyTabsListener(readfragment));
		wordlistTab.setTabListener(new MyTabsListener(wordlistfragment));


	
		actionbar.addTab(readTab);
		actionbar.addTab(wordlistTab);
		// Set before fetchNewsItem, which hands it to the scraper.
		database=Database.Instance(this);
		// An already fetched item gets no scraper and no progress dialog.
		if(!ni.isFetched())
		{
			fetchNewsItem(ni, readfragment,wordlistfragment);
		}

	}
	
    @Override
    public void onStart() {
       super.onStart();
       EasyTracker.getInstance(this).activityStart(this); 
    }

    @Override
    public void onStop() {
       super.onStop();
       EasyTracker.getInstance(this).activityStop(this); 
    }

	private void fetchNewsItem(NewsItem ni, final ReadNewsFragment readfragment, final WordlistFragment wordlistfragment) {
		
		pd = new ProgressDialog(this);
		pd.setTitle("Gettings news...");
		pd.setMessage("Please wait.");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		// Not cancelable, so the screen stays blocked until itemPopulated dismisses it.
		pd.show();
		
		NewsItemScraper scraper=new NewsItemScraper(this,database,ni,new NewsItemListener() {
			
			@Override
			public void itemPopulated(final NewsItem item) {

				Runnable r = new Runnable() {
					public void run() {
						
						// Both fragments are told in turn, then the dialog shown in fetchNewsItem
						// is dismissed.
						readfragment.newsFetched();
						wordlistfragment.newsFetched();
	
						pd.dismiss();
					}


				};

				runOnUiThread(r);
				
			}
		});
		scraper.execute("whatever");
		
	}
}
