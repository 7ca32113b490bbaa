/*
 * Shows the photos of one photoset as a grid of thumbnails, and opens a sharing screen with a
 * larger size of the tapped photo. onCreate reads the set ID and title from intent extras whose
 * keys are the package name plus a suffix, then starts LoadImageAsync. That task shows the
 * progress dialog, fetches the set's photo list as JSON on a background thread and turns each
 * photo into a thumbnail URL. Back on the UI thread it hands the list to ImageAdapter, where each
 * grid cell is a WebView loading one URL.
 */
package com.fm.ietna;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lorletec.ietna.R;
import com.fm.ietna.models.HTMLParser;
import com.fm.ietna.models.ImageLoader;
import com.fm.ietna.models.JSONParser;
import com.fm.ietna.models.Photoset;
import com.fm.ietna.models.Post;

import java.util.ArrayList;
import java.util.List;

public class GridLayoutActivity extends ActionBarActivity{
	
	private static final String TAG = "iEtna";
	
	private GridView gridView;
	private ImageLoader imgLoader;
	private String objectID;
	private JSONParser parser;
	private HTMLParser hParser;
	private Context ctx;
	private ProgressDialog dialog;
	private String pkg;
	private String titolo;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_layout);
        gridView = (GridView)findViewById(R.id.grid_view);
        imgLoader = new ImageLoader(this);
        
        pkg = this.getPackageName();
        Intent intent = this.getIntent();
  
        // If the OBJECTID extra is absent, getStringExtra returns null, and string concatenation
        // puts the text "null" into the request URL.
        objectID = intent.getStringExtra(pkg+"OBJECTID");
        titolo = intent.getStringExtra(pkg+"TITLE");
        
        setTitle(titolo);
        
        parser = new JSONParser();
        hParser = new HTMLParser();
        ctx = this;
        // Created here, shown in onPreExecute and dismissed in onPostExecute.
        dialog = new ProgressDialog(this);
        
        
        new LoadImageAsync().execute();
    }
	
	/**
	 * Adapts the list of thumbnail URLs. Every item ID is 0, so only the position identifies a
	 * cell.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> mLst;
		
		public ImageAdapter(Context c) {
			mContext = c;
		}
		
		public ImageAdapter(Context c, List<String> lista) {
			mContext = c;
			mLst = lista;
		}

		public int getCount() {
			return mLst.size();
		}

		public Object getItem(int position) {
			return mLst.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds a new WebView on every call instead of reusing convertView. Turning off focus and
		 * click handling lets taps reach the GridView's item listener rather than being consumed
		 * by the WebView.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			WebView wv = new WebView(mContext);
			
			wv.setFocusable(false);
			wv.setClickable(false);
			wv.setFocusableInTouchMode(false);
			wv.setLongClickable(false);
			
			wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			wv.loadUrl(mLst.get(position));
			
			return wv;
		}		
	}
	
	private class LoadImageAsync extends AsyncTask<Void, Void, List<String>> {		
		private Post post;
		
		/**
		 * Runs off the UI thread. Any exception, whether from the network, from parsing or from a
		 * null photo list, is logged, and the URLs gathered so far are returned. A failure
		 * therefore yields a shorter or empty grid rather than a crash.
		 */
		@Override
		protected List<String> doInBackground(Void... params) {

			List<String> lista = new ArrayList<String>();
				
			try{
				
				String json = parser.getJSONfromURL("http://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos" +
						"&api_key=YOUR_FLICKR_API_KEY" +
						"&photoset_id=" + objectID +
						"&sort=relevance&page=1&media=photos" +
						"&format=json&nojsoncallback=1");
				
				 Photoset photoSet = parser.getPhotoSetFromJson(json); 
				 
				 String sURL = "", farm, server, id, secret;

				 for (int i=0; i<photoSet.getPhoto().size();i++){
					//http://farm{farm}.staticflickr.com/{server}/{id}_{secret}_[mstzb].jpg				
					farm = photoSet.getPhoto().get(i).getFarm();
					server = photoSet.getPhoto().get(i).getServer();
					id = photoSet.getPhoto().get(i).getId();
					secret = photoSet.getPhoto().get(i).getSecret();
					sURL = "http://farm" + farm + ".staticflickr.com/" + server + "/" + id + "_" + secret + "_q.jpg";
					
					lista.add(sURL);
				}
		    
				 
			}catch(Exception e){
				Log.e(TAG, "LoadImageAsync(),Exception: " + e);
			}
			
			return lista;
		}
		
		/**
		 * Runs on the UI thread, so it may touch gridView. The adapter keeps the result list
		 * itself.
		 */
		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			
			ImageAdapter adp = new ImageAdapter(ctx, result);
			gridView.setAdapter(adp);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {			
					// The cell's URL is taken from the adapter: its WebView has none until it starts
					// loading.
					String sURL = (String) parent.getItemAtPosition(position);
					int iLen = sURL.length();
					// replace the "q.jpg" thumbnail suffix with the larger "z.jpg" size
					sURL = sURL.substring(0, iLen-5) + "z.jpg"; 
					
					Intent i = new Intent(getApplicationContext(), ShareActivity.class);
					
					i.putExtra(pkg+"LINK", sURL);
							
					startActivity(i);				
				}
			});	
			
			// Any exception thrown while dismissing the dialog is ignored.
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			} catch (Exception e) {				
			}		
		}

		/**
		 * Runs on the UI thread before doInBackground starts, so the dialog is visible during the
		 * download.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog.setMessage("Loading.....");
			dialog.show();
		}
	}
}
