/*
 * Holds one news item's fields as a mutable bean with plain getters and setters. Each instance
 * field starts null or false until its setter is called, and the setters accept any value without
 * checks.
 */
package com.alnoren.mainlandnews.data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A news item: its headline, body and tokens once fetched. It travels between
 * the activities as an intent extra.
 */
public class NewsItem implements Serializable {
	/**
	 * Java serialization compares this fixed id when reading an item back, and a mismatch makes
	 * deserialization fail.
	 */
	private static final long serialVersionUID = 4619412763839570427L;

	private String headLine;
	private String body;
	private String url;
	private String source;
	private Date created;
	/**
	 * Stays false until setFetched(true) is called; nothing here ties it to whether the body or
	 * token lists are set.
	 */
	private boolean fetched;
	private String imageUrl;
	private List<Token> headlineTokens;
	private List<Token> bodyTokens;

	public String getHeadLine() {
		return headLine;
	}

	public void setHeadLine(String headLine) {
		this.headLine = headLine;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public boolean isFetched() {
		return fetched;
	}

	public void setFetched(boolean fetched) {
		this.fetched = fetched;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by a caller show in this item.
	 */
	public List<Token> getHeadlineTokens() {
		return headlineTokens;
	}

	public void setHeadlineTokens(List<Token> headlineTokens) {
		this.headlineTokens = headlineTokens;
	}

	/**
	 * Same as the headline tokens: the stored list is handed out directly.
	 */
	public List<Token> getBodyTokens() {
		return bodyTokens;
	}

	public void setBodyTokens(List<Token> bodyTokens) {
		this.bodyTokens = bodyTokens;
	}
}
