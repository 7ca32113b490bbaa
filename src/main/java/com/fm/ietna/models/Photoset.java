/*
 * Holds a photoset's details and the list of its photos. All text fields start as "", and the
 * photo list starts empty, so getPhoto returns a usable list before any setter runs. Only the
 * photo list can be read back. setPhoto stores the given list itself, and getPhoto returns that
 * same object, so changes made through either reference change the set's photos.
 */
package com.fm.ietna.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Definisce un photoset con la lista delle sue foto
 */
public class Photoset {
	// Variabili
	private String mId;
	private String mPrimary;
	private String mOwner;
	private String mOwnername;
	private List<Photo> mPhoto;
	private String mPage;
	private String mPer_page;
	private String mPerpage;
	private String mPages;
	private String mTotal;
	private String mTitle;

	// Costruttore base
	public Photoset() {
		this.mId = "";
		this.mPrimary = "";
		this.mOwner = "";
		this.mOwnername = "";
		// Starts as an empty list rather than null, so callers can read its size or iterate it at
		// once.
		this.mPhoto = new ArrayList<Photo>();
		this.mPage = "";
		this.mPer_page = "";
		this.mPerpage = "";
		this.mPages = "";
		this.mTotal = "";
		this.mTitle = "";
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public void setPrimary(String mPrimary) {
		this.mPrimary = mPrimary;
	}

	public void setOwner(String mOwner) {
		this.mOwner = mOwner;
	}

	public void setOwnername(String mOwnername) {
		this.mOwnername = mOwnername;
	}

	public List<Photo> getPhoto() {
		return mPhoto;
	}

	public void setPhoto(List<Photo> mPhoto) {
		this.mPhoto = mPhoto;
	}

	public void setPage(String mPage) {
		this.mPage = mPage;
	}

	public void setPer_page(String mPer_page) {
		this.mPer_page = mPer_page;
	}

	public void setPerpage(String mPerpage) {
		this.mPerpage = mPerpage;
	}

	public void setPages(String mPages) {
		this.mPages = mPages;
	}

	public void setTotal(String mTotal) {
		this.mTotal = mTotal;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
}
