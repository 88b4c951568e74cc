package com.alnoren.mainlandnewsreaderfree;

import android.app.Fragment;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoren.mainlandnews.data.NewsItem;
import com.alnoren.mainlandnews.data.Token;
import com.alnoren.mainlandnewsfree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ListAdapter, listing distinct tokens from the headline and then the body, each
 * with jyutping and English.
 */
public class WordlistFragment extends Fragment implements ListAdapter {

	private NewsItem item;
	private ListView wordlist;
	private ArrayList<Token> tokens = new ArrayList<Token>();
	private final DataSetObservable observers = new DataSetObservable();

	/** (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		item = (NewsItem) getActivity().getIntent().getSerializableExtra("SELECTEDNEWS");
		// When the item is already fetched the list is built here and again below. The duplicate
		// check in addToken keeps it from doubling.
		if (item.isFetched()) {
			buildTokenList();
		}

		View view = inflater.inflate(R.layout.wordlistlayout, container, false);
		wordlist = (ListView) view.findViewById(R.id.wordlistlistview);	
		wordlist.setAdapter(this);
		
		if (wordlist != null) {
			if (item.isFetched()) {
				buildTokenList();
				wordlist.invalidateViews();
			}
		}
		return view;
	}

	/**
	 * The # rows in our wordlist
	 */
	@Override
	public int getCount() {		
		return tokens.size();
	}

	@Override
	public Object getItem(int position) {	
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * There is only one type of view item 
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater)	getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; the ListView attaches the row itself.
			v = inflater.inflate(R.layout.wordlistcelllayout, null);
		}

		Token token = tokens.get(position);

		TextView chinese = (TextView) v.findViewById(R.id.chineseTextWordList);
		chinese.setTextColor(Color.BLUE);
		chinese.setText(token.getChineseText());

		TextView jyutping = (TextView) v.findViewById(R.id.jyutpingWorstList);
		jyutping.setTextColor(Color.RED);
		jyutping.setText(token.getJyutping());

		TextView english = (TextView) v.findViewById(R.id.englishWordList);
		english.setText(token.getEnglish());

		return(v);
	}

	/**
	 * One type of view item in the list
	 */
	@Override
	public int getViewTypeCount() {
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

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is enabled, so rows do not respond to clicks.
		return false;
	}
	
	/**
	 * Notify if the news services has the data about a new post at the ready
	 */
	public void newsFetched() {
		// Before onCreateView has set wordlist this does nothing; onCreateView then builds the
		// list itself if the item is fetched.
		if (wordlist != null) {
			buildTokenList();
			// Tells the ListView, a registered observer, that the token count changed.
			observers.notifyChanged();
			wordlist.invalidateViews();		
		}
	}	
	private void addTokenList(List<Token> list) {
		for (Token t: list) {
			addToken(t);
		}
	}
	/**
	 * Add a token to the token list for improved readability
	 * @param t a token to be added to the wordlist
	 */
	private void addToken(Token t) {
		String chinese = t.getChineseText();
		// Skips tokens whose text equals their jyutping.
		if (chinese.equals(t.getJyutping())) {
			// skip any word+jyutping combinations
			return;
		}
		if (chinese.length() == 0) {
			// skip any empty sign
			return;
		}
		// check if it already has been added
		for (Token v: tokens) {
			if (v.getChineseText().equals(chinese)) {
				return;
			}
		}
		// add the word to the list
		tokens.add(t);
	}
	/**
	 * Put all the words, body and header, in the word list
	 */
	private void buildTokenList() {
		addTokenList(item.getHeadlineTokens());
		addTokenList(item.getBodyTokens());
	}
}
