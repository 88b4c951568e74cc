/*
 * Inflates the read-news layout and, when newsFetched is called, finds the ReadView in it and
 * redraws it.
 */
package com.alnoren.mainlandnewsreaderfree;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alnoren.mainlandnewsfree.R;

public class ReadNewsFragment extends Fragment{
	private LinearLayout fragmentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
	   Bundle savedInstanceState) {
		
		fragmentView =(LinearLayout) inflater.inflate(R.layout.readnewsfragment,container, false);
		return fragmentView;
	}

	
	/**
	 * Only valid after onCreateView, since fragmentView is null before that.
	 */
	public void newsFetched() {
		
		fragmentView.invalidate();
		// Assumes the first child is a LinearLayout holding a ScrollView whose first child is the
		// ReadView; another layout breaks these casts.
		LinearLayout column =(LinearLayout) fragmentView.getChildAt(0);
		ScrollView scroll=(ScrollView)column.getChildAt(0);
		ReadView readView=(ReadView) scroll.getChildAt(0);
		readView.invalidate();
	}

}
