/*
 * Plain holder for one word's English, jyutping and traditional Chinese text, with a getter and
 * setter for each and no other behavior.
 */
package com.alnoren.mainlandnews.data;

public class WordItem {
	private String english;
	private String jyutping;
	private String traditionalChinese;
	
	public String getEnglish() 
	{
		return english;
	}
	
	public void setEnglish(String english)
	{
		this.english = english;
	}
		
	public String getJyutping() 
	{
		return jyutping;
	}
	
	public void setJyutping(String jyutping)
	{
		this.jyutping = jyutping;
	}
		
	public String getTraditionalChinese() 
	{
		return traditionalChinese;
	}
	
	public void setTraditionalChinese(String traditionalChinese)
	{
		this.traditionalChinese = traditionalChinese;
	}
}
