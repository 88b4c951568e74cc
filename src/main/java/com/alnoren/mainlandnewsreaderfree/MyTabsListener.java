/*
 * Shows one fragment per action-bar tab, adding it to the fragment container when the tab is
 * selected and removing it when unselected.
 */
package com.alnoren.mainlandnewsreaderfree;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.alnoren.mainlandnewsfree.R;

/**
 * Shows a tab's fragment in the fragment container while the tab is selected.
 */
public class MyTabsListener implements ActionBar.TabListener {
	private Fragment fragment;

	public MyTabsListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The action bar commits this transaction itself, so no commit call is made here.
		ft.add(R.id.fragment_container, fragment);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.remove(fragment);
	}

	/**
	 * Left empty, so reselecting a tab does not add its fragment a second time.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
