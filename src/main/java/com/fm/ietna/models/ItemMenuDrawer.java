package com.fm.ietna.models;

/**
 * Voce dell'array "menu" del menu laterale, letta con Jackson: la voce di Menu con i nomi
 * delle chiavi objectID, parentID, postID e link
 */
public class ItemMenuDrawer extends Menu {

	public String getObjectID() {
		return getObjectId();
	}

	public void setObjectID(String mObjectID) {
		setObjectId(mObjectID);
	}

	public String getParentID() {
		return getParentId();
	}

	public void setParentID(String mParentID) {
		setParentId(mParentID);
	}

	public void setPostID(String mPostID) {
		setPostId(mPostID);
	}

	public String getLink() {
		return getmLink();
	}

	public void setLink(String mLink) {
		setmLink(mLink);
	}
}
