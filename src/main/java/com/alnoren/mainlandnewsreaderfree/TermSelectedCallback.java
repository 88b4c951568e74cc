/*
 * Callback type with one method taking an English string; ReadView stores an instance through
 * setSelectedCallback.
 */
package com.alnoren.mainlandnewsreaderfree;

public interface TermSelectedCallback {

	public void TermSelected(String english);
}
