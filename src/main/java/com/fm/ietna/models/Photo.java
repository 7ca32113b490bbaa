/*
 * Holds one photo of a photoset as strings, with every field starting as "". Id, secret, server
 * and farm can be read back; title and the primary flag can only be set. Numbers in the JSON, such
 * as a farm of 3, end up here as text, for example "3".
 */
package com.fm.ietna.models;

/**
 * Definisce una foto di un photoset
 */
public class Photo {
	// Variabili
	private String mId;
	private String mSecret;
	private String mServer;
	private String mFarm;
	private String mTitle;
	private String mIsprimary;

	// Costruttore base
	public Photo() {
		this.mId = "";
		this.mSecret = "";
		this.mServer = "";
		this.mFarm = "";
		this.mTitle = "";
		this.mIsprimary = "";
	}

	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getSecret() {
		return mSecret;
	}

	public void setSecret(String mSecret) {
		this.mSecret = mSecret;
	}

	public String getServer() {
		return mServer;
	}

	public void setServer(String mServer) {
		this.mServer = mServer;
	}

	public String getFarm() {
		return mFarm;
	}

	public void setFarm(String mFarm) {
		this.mFarm = mFarm;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setIsprimary(String mIsprimary) {
		this.mIsprimary = mIsprimary;
	}
}
