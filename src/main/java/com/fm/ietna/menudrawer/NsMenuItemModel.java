package com.fm.ietna.menudrawer;

/**
 * Voce del menu laterale: HomeActivity ne imposta direttamente i campi
 */
public class NsMenuItemModel {

	public String title;
	public int iconRes;
	public String parentID;
	public String iconUrl;
	public String link;
	public String objectID;
	public boolean isBack;
	public String subtitle;

	public NsMenuItemModel(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}
}
