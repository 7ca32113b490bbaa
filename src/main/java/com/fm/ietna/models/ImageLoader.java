package com.fm.ietna.models;

import android.content.Context;

/**
 * Caricatore delle immagini delle schermate; le schermate lo creano con il loro contesto
 */
public class ImageLoader {

	private Context mContext;

	public ImageLoader(Context context) {
		this.mContext = context;
	}
}
