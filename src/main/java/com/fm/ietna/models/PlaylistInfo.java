/*
 * Holds one playlist video as strings, each starting as "". VideoPlayListActivity reads the title,
 * author, view count and thumbnail address to build a row, and the video id to open the watch
 * page.
 */
package com.fm.ietna.models;

/**
 * Definisce un video della playlist
 */
public class PlaylistInfo {
	// Variabili
	private String mVideoID;
	private String mThumbnail;
	private String mTitle;
	private String mAuthor;
	/**
	 * Kept as text, so the count is joined into the row's info line exactly as the feed gives it.
	 */
	private String mViewCount;

	// Costruttore base
	public PlaylistInfo() {
		this.mVideoID = "";
		this.mThumbnail = "";
		this.mTitle = "";
		this.mAuthor = "";
		this.mViewCount = "";
	}

	public String getVideoID() {
		return mVideoID;
	}

	public void setVideoID(String mVideoID) {
		this.mVideoID = mVideoID;
	}

	public String getThumbnail() {
		return mThumbnail;
	}

	public void setThumbnail(String mThumbnail) {
		this.mThumbnail = mThumbnail;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getAuthor() {
		return mAuthor;
	}

	public void setAuthor(String mAuthor) {
		this.mAuthor = mAuthor;
	}

	public String getViewCount() {
		return mViewCount;
	}

	public void setViewCount(String mViewCount) {
		this.mViewCount = mViewCount;
	}
}
