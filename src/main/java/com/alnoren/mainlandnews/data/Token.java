/*
 * Holds one dictionary entry's Chinese text, jyutping and English. It also holds a flag that both
 * constructors set true and that is cleared for placeholder characters with no entry. It is
 * serializable because token lists are written to cache files.
 */
package com.alnoren.mainlandnews.data;

import java.io.Serializable;

/*
 * A very simple token.
 */
public class Token implements Serializable {
	/**
	 * Fixed, so token lists already cached keep deserializing while the fields stay compatible.
	 */
	private static final long serialVersionUID = -8617338521649755922L;
	
	private boolean canBeLookedUp;

	public boolean isCanBeLookedUp() {
		return canBeLookedUp;
	}

	public void setCanBeLookedUp(boolean canBeLookedUp) {
		this.canBeLookedUp = canBeLookedUp;
	}

	public Token(String chinese, String jyutping, String english) {
		this.chineseText = chinese;
		this.jyutping = jyutping;
		this.english = english;
		canBeLookedUp = true;
	}

	public Token() {
		super();
		canBeLookedUp = true;
	}

	private String chineseText;
	private String jyutping;
	private String english;

	public String getChineseText() {
		return chineseText;
	}

	public void setChineseText(String text) {
		this.chineseText = text;
	}

	public String getJyutping() {
		return jyutping;
	}

	public void setJyutping(String jyutping) {
		this.jyutping = jyutping;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}
}
