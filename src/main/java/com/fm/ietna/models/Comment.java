/*
 * Holds one comment of a post as plain strings. Every field starts as an empty string, so a field
 * no parser sets reads as "" rather than null. Only name, date and content can be read back; id,
 * url and parent can only be set.
 */
package com.fm.ietna.models;

/**
 * Definisce il commento di un post
 */
public class Comment {
	// Variabili
	private String mId;
	private String mName;
	private String mUrl;
	private String mDate;
	private String mContent;
	private String mParent;

	// Costruttore base
	public Comment() {
		this.mId = "";
		this.mName = "";
		this.mUrl = "";
		this.mDate = "";
		this.mContent = "";
		this.mParent = "";
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public void setParent(String mParent) {
		this.mParent = mParent;
	}
}
