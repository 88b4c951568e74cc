package com.alnoren.mainlandnews.data;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Splits the input on whitespace into tokens with placeholder jyutping and
 * English texts.
 */
public class Dictionary {
	/**
	 * Splits on whitespace only, so unspaced Chinese text becomes one token; jyutping and English
	 * are fixed placeholders.
	 */
	public List<Token> tokenize(String text) {
		StringTokenizer strtok = new StringTokenizer(text);
		ArrayList<Token> ret = new ArrayList<Token>();
		while(strtok.hasMoreTokens()) {
			String tok = strtok.nextToken();
			Token token = new Token(tok, "Tok:Jyutping", "tok:enligsh");
			ret.add(token);
		}
		return ret;
	} 
}
