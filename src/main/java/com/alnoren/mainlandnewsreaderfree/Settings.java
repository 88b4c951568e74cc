package com.alnoren.mainlandnewsreaderfree;

/**
 * Minimal settings with hard wired values.
 */
public class Settings {

	public static float getFontSize() {
		// ReadView multiplies this by the screen densityDpi to get pixels.
		return 0.149f;
	}
}
