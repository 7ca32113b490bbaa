/*
 * Plain holder for one menu entry: name, thumb, type, object, parent and post ids, link, subtitle,
 * a child-check string and an optional list of child Menu entries. JSONParser.getMenufromJson
 * fills one entry per element of the "menu" array through the setters; it sets neither the child
 * list nor mChildcheck.
 */
package com.fm.ietna.models;

import java.util.List;

public class Menu {
	// Private Variables
	private String  mName;
	private String  mThumb;
	private String  mType;
	private String  mObjectId;
	private String  mParentId;
	private String 	mPostId;
	private String 	mChildcheck;
	private String 	mLink;
	private String 	mSubtitle;
	private List<Menu> mChild;
	
// Constructors
public Menu(){
	// The no-argument constructor gives every string an empty value but leaves mChild null, so
	// callers must check for null before walking children.
	this.mName		= "";
	this.mThumb		= "";
	this.mType		= "";
	this.mObjectId	= "";
	this.mParentId	= "";
	this.mPostId	= "";
	this.mChildcheck = "";
	this.mChild 	= null;
	this.mLink	= "";
	this.mSubtitle = "";
}

public Menu(String mName, String mThumb, String mType, String mObjectId,
		String mParentId, String mPostId, String mChildcheck, List<Menu> mChild, String mSubtitle) {
	// This constructor takes no link, so mLink stays null here rather than the empty string the
	// other constructor uses.
	super();
	this.mName = mName;
	this.mThumb = mThumb;
	this.mType = mType;
	this.mObjectId = mObjectId;
	this.mParentId = mParentId;
	this.mPostId = mPostId;
	this.mChildcheck = mChildcheck;
	this.mChild = mChild;
	this.mSubtitle = mSubtitle;
}
// getting name
public String getName(){
	return this.mName;
}

// setting name
public void setName(String mName){
	this.mName = mName;
}

// getting thumb
public String getThumb(){
	return this.mThumb;
}

// setting thumb
public void setThumb(String mThumb){
	this.mThumb = mThumb;
}

public String getType() {
	return mType;
}

public void setType(String mType) {
	this.mType = mType;
}

public String getObjectId() {
	return mObjectId;
}

public void setObjectId(String mObjectId) {
	this.mObjectId = mObjectId;
}

public String getParentId() {
	return mParentId;
}

public void setParentId(String mParentId) {
	this.mParentId = mParentId;
}

public String getPostId() {
	return mPostId;
}

public void setPostId(String mPostId) {
	this.mPostId = mPostId;
}

public String getChildcheck() {
	return mChildcheck;
}

public void setChildcheck(String mChildcheck) {
	this.mChildcheck = mChildcheck;
}

/**
 * Returns the stored list itself, so changes made by the caller show up in this Menu.
 */
public List<Menu> getChild() {
	return mChild;
}

public void setChild(List<Menu> mChild) {
	this.mChild = mChild;
}

public String getmLink() {
	return mLink;
}

public void setmLink(String mLink) {
	this.mLink= mLink;
}

public String getSubtitle() {
	return mSubtitle;
}

public void setSubtitle(String mSubtitle) {
	this.mSubtitle = mSubtitle;
}
}
