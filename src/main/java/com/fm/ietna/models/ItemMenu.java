/*
 * Holds one menu entry of the app: a title, an icon resource id or icon URL, parent and object
 * ids, a link, a subtitle and a back flag. All are plain fields, read and written through getters
 * and setters with no checks.
 */
package com.fm.ietna.models;

/** 
 * La classe definise le categorie o pagine del menu
 * dell'app
 * 
 */
public class ItemMenu {
    
	// Variabili
	private String mTitle;
	private int mIDicon;
	private String mParentID;
	private String mObjectID;
	private String mLink;
	private String mUrlIcon;
	private boolean mBack;
	private String mSubtitle;
	

	// Costruttori
	public ItemMenu(){
		// The no-argument constructor starts every string as empty, the icon id at 0 and the back
		// flag false, so getters never return null until a setter stores one.
		this.mTitle 		= "";
		this.mIDicon 		= 0;
		this.mParentID 	     = "";
		this.mObjectID	    = "";
		this.mLink		= "";
		this.mUrlIcon		= "";
		this.mBack 			= false;
		this.mSubtitle		= "";
	}

	/**
	 * Fields not passed here keep Java defaults: mObjectID and mSubtitle stay null and mBack stays
	 * false.
	 */
	public ItemMenu(String mTitle, int mIDicon, String mParentID, String mLink, String mUrlIcon) {
		super();
		this.mTitle 		= mTitle;
		this.mIDicon 		= mIDicon;
		this.mParentID 	     = mParentID;
		this.mLink		= mLink;
		this.mUrlIcon		= mUrlIcon;
	}
	
	// Getter e setter
	public String getTitle() {
		return mTitle;
	}
	
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
	public int getIDicon() {
		return mIDicon;
	}
	
	public void setmIDicon(int mIDicon) {
		this.mIDicon = mIDicon;
	}
	
	public String getParentID() {
		return mParentID;
	}
	
	public void setParentID(String mParentID) {
		this.mParentID = mParentID;
	}
	
	public String getObjectID() {
		return mObjectID;
	}
	
	public void setObjectID(String mObjectID) {
		this.mObjectID = mObjectID;
	}

	public String getLink() {
		return mLink;
	}

	public void setLink(String mLink) {
		this.mLink = mLink;	}

	public String getUrlIcon() {
		return mUrlIcon;	}

	public void setUrlIcon(String mUrlIcon) {
		this.mUrlIcon = mUrlIcon;
	}

	public boolean isBack() {
		return mBack;
	}

	public void setIsBack(boolean mBack) {
		this.mBack = mBack;
	}

	public String getSubtitle() {
		return mSubtitle;
	}

	public void setSubtitle(String mSubtitle) {
		this.mSubtitle = mSubtitle;
	}
}
