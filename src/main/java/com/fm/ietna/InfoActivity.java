/*
 * Info screen of fixed external links. onCreate inflates the layout, looks up nine image views and
 * gives each one a click listener. Each listener starts an ACTION_VIEW intent for a hard-coded
 * URL, so the system picks a browser or app that handles the address. Nothing is passed in or
 * returned, and no state is shared between listeners.
 */
package com.fm.ietna;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

import com.lorletec.ietna.R;

// activity_info
public class InfoActivity extends ActionBarActivity {

	/**
	 * Five views suffixed T, each linked to a personal profile page in onCreate.
	 */
	private ImageView imgFacebookT;
	private ImageView imgTwitterT;
	private ImageView imgInstT;
	private ImageView imgYoutubeT;
	private ImageView imgLinkT;
	
	/**
	 * Four views suffixed A, each linked to an organisation page or store listing.
	 */
	private ImageView imgFacebookA;
	private ImageView imgTwitterA;
	private ImageView imgWebA;
	private ImageView imgAppA;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);	
		
		// Each lookup must match an id in activity_info. A missing id returns null, and the
		// setOnClickListener call below it would then throw.
		imgFacebookT = (ImageView)findViewById(R.id.imgFacebookT);	
		imgTwitterT = (ImageView)findViewById(R.id.imgTwitterT);	
		imgLinkT = (ImageView)findViewById(R.id.imgLinkT);	
		imgInstT = (ImageView)findViewById(R.id.imgInstT);	
		imgYoutubeT = (ImageView)findViewById(R.id.imgYoutubeT);	
		
		imgFacebookA = (ImageView)findViewById(R.id.imgFacebookA);	
		imgTwitterA = (ImageView)findViewById(R.id.imgTwitterA);	
		imgWebA = (ImageView)findViewById(R.id.imgWebA);	
		imgAppA = (ImageView)findViewById(R.id.imgAppA);	
		
		imgFacebookT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startActivity throws ActivityNotFoundException if no installed app handles the
				// URI. No listener here catches it.
				Intent iF = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/100000001"));
				startActivity(iF);
			}
		});
		
		imgTwitterT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iF = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/ExampleAuthor"));
				startActivity(iF);
			}
		});
		
		imgLinkT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iF = new Intent(Intent.ACTION_VIEW, Uri.parse("http://it.linkedin.com/in/example-author"));
				startActivity(iF);
			}
		});
		
		imgInstT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iF = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleauthor"));
				startActivity(iF);
			}
		});
		
		imgYoutubeT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iF = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/user/exampleauthor"));
				startActivity(iF);
			}
		});
		
		imgFacebookA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iF = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/100000000000002"));
				startActivity(iF);
			}
		});
		
		imgTwitterA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iF = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/ExampleCompany"));
				startActivity(iF);
			}
		});
		
		imgWebA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iF = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
				startActivity(iF);
			}
		});
		
		imgAppA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other links, this one uses https and opens a developer listing on the
				// app store's web page.
				Intent iF = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Company"));
				startActivity(iF);
			}
		});
		
		// Fixed text, unlike the grid screen, which takes its title from an intent extra.
		setTitle("Info");
	}
	
}
