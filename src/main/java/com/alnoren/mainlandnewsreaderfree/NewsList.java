/*
 * Shows stored news items in a list and, on creation or refresh, runs a NewsMainScraper whose
 * callbacks store each found headline in the Database and notify the adapter's observers on the UI
 * thread. The inner adapter reads newsitems by position, fills each row with headline, source and
 * GMT date, and tags the row with its NewsItem so the click handler can open it through viewNews.
 * A non-cancelable progress dialog stays up from the start of each collection until the scraper
 * reports allNewsCollected.
 */
package com.alnoren.mainlandnewsreaderfree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoren.mainlandnews.data.Database;
import com.alnoren.mainlandnews.data.NewsItem;
import com.alnoren.mainlandnews.net.CollectorProgress;
import com.alnoren.mainlandnews.net.NewsCollector;
import com.alnoren.mainlandnews.net.NewsMainScraper;
import com.alnoren.mainlandnewsfree.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

/**
 * An activity showing the list of news items through its inner list adapter.
 */
public class NewsList extends Activity {

	private NewsMainScraper nms;
	/**
	 * Rows shown by the adapter; getCount and getView read it, and refreshNews empties it before a
	 * new collection.
	 */
	private List<NewsItem> newsitems;
	private Database newsdatabase;
	/**
	 * Replaced on each collectNews call; allNewsCollected dismisses whichever dialog is current
	 * when its runnable runs.
	 */
	private ProgressDialog pd;
	/**
	 * Shared by all rows: the fourth long click since start or the last reset brings it to 4,
	 * triggers the slideshow and sets it back to 0.
	 */
	protected int onLongClicks=0;
	/**
	 * Holds the observers the ListView registers through the adapter; notifyChanged here makes the
	 * list query getCount and getView again.
	 */
	private final DataSetObservable observers = new DataSetObservable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is loaded before the adapter is set, because getCount reads newsitems as soon
		// as the ListView asks.
		newsdatabase=Database.Instance(this);
		newsitems = newsdatabase.getAllNewsItems();
		setContentView(R.layout.activity_news_list);
		final ListView	lv=(ListView) findViewById(R.id.news_list);
		lv.setAdapter(new NewsListAdapter());
		collectNews(lv);
		
		super.onCreate(savedInstanceState);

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
    
    
    // Opens every stored news item in turn, ten seconds apart; meant to run off the UI thread.
    protected void startAutoView()
    {
    	// Reads the database directly instead of using newsitems.
    	List<NewsItem> items = Database.Instance(this).getAllNewsItems();
    	
    	for(final NewsItem item : items){
    		
    		// Starting an activity is UI work, so each item is posted to the UI thread while this
    		// thread only waits.
    		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					viewNews(item);
				}
			});
    		
    		
    		// An interrupt prints the stack trace and cuts that pause short; the loop still goes
    		// on to the next item.
    		try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
    }

	private void collectNews(final ListView lv) {
		pd = new ProgressDialog(this);
        pd.setTitle("Gettings news...");
        pd.setMessage("Please wait.");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
		nms=new NewsMainScraper(new NewsCollector() {

			@Override
			public void addNews(final String source,final String newsHeadline, final String url) {
				Runnable run = new Runnable() {
					public void run() {
						newsdatabase.addUnFetchedNewsItem(source,newsHeadline, url);
						observers.notifyChanged();

					}
				};
				runOnUiThread(run);

			}
		},new CollectorProgress() {
			
			@Override
			public void allNewsCollected() {
				Runnable run = new Runnable() {
					public void run() {
						lv.invalidateViews();
						pd.dismiss();
					}
				};
				runOnUiThread(run);
				
			}
		});
		nms.execute("whatever");
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.news_list, menu);
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh is handled here, yet the call still goes on to the superclass, whose result is
		// returned.
		if (item.getItemId() == R.id.action_refresh_news) {
			refreshNews();
		}

		return super.onOptionsItemSelected(item);
	}
	
	private void refreshNews() {
		// Emptying and notifying first makes the ListView drop the old rows before the new
		// collection starts.
		newsitems.clear();
		observers.notifyChanged();
		collectNews((ListView) findViewById(R.id.news_list));
	}

	/*
	 * The list's adapter. Activity and ListAdapter declare getAutofillOptions()
	 * with different return types, so one class can't be both.
	 */
	private class NewsListAdapter implements ListAdapter {

	@Override
	public boolean areAllItemsEnabled() {
		// Rows report themselves disabled; taps still reach the click listener each row view gets
		// in getView.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}

	@Override
	public int getCount() {
		return newsitems.size();
	}

	@Override
	public Object getItem(int position) {
		return this;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newslistItem=convertView;
		// A recycled row is reused; only a null convertView inflates a new layout, with no parent
		// attached.
		if(newslistItem==null)
		{
			 LayoutInflater inflater = (LayoutInflater)NewsList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 newslistItem=inflater.inflate(R.layout.newisteminlist, null);
			
		}
		
		final TextView headline=(TextView) newslistItem.findViewById(R.id.newsiteminlist_headline);
		final TextView source=(TextView) newslistItem.findViewById(R.id.newsiteminlist_source);
		final TextView datecreated=(TextView) newslistItem.findViewById(R.id.newsiteminlist_date);
		// position comes from the ListView and stays below getCount, which is newsitems.size().
		NewsItem item = newsitems.get(position);
		headline.setText(item.getHeadLine());
		source.setText(item.getSource());
		
		// The tag carries this row's item to the click listener, since a recycled view gets a new
		// tag and new listeners on each bind.
		newslistItem.setTag(item);
		datecreated.setText(item.getCreated().toGMTString());
		
		newslistItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The tapped row's width is saved in a static field of Database before the reading
				// screen opens.
				Database.currentWidth=v.getWidth();
				NewsItem item=(NewsItem) v.getTag();
				viewNews(item);
				
			
				
			}
		});
		
		// More than three long clicks start the automatic slideshow of all news items.
		newslistItem.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClicks++;
				if(onLongClicks > 3)
				{
					
					onLongClicks=0;
					Runnable run = new Runnable() {
						
						@Override
						public void run() {
							
							startAutoView();
						}
					};
					// Each trigger starts its own thread, separate from any slideshow already
					// running.
					Thread t = new Thread(run);
					t.start();
					
					
				}
				// Returning false leaves the long click unconsumed.
				return false;
			}
			
		});
		return newslistItem;
	}

	@Override
	public int getViewTypeCount() {
		// Matches getItemViewType, which returns 0 for every row.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
	}

	/**
	 * The item travels as a Serializable extra under SELECTEDNEWS, the key ReadNewsMainActivity
	 * reads it back with.
	 */
	protected void viewNews(NewsItem item) {
		Intent intent = new Intent(this, ReadNewsMainActivity.class);
		intent.putExtra("SELECTEDNEWS", item);
		startActivity(intent);
		
	}
}
