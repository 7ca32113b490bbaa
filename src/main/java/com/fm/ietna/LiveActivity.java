/*
 * Loads one portal page through its JSON API and shows its HTML content in a WebView that is built
 * in code and added to linearLayout01. onCreate reads the page id and screen title from intent
 * extras keyed by the package name, prepares the progress dialog and WebView, then starts
 * LoadSchermataTremore. Its onPreExecute shows the dialog, doInBackground fetches and parses the
 * page into the task's own post field, and onPostExecute rewrites the content by title, loads it,
 * and sends tapped links to other activities according to the URL.
 */
package com.fm.ietna;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletec.ietna.R;
import com.fm.ietna.models.HTMLParser;
import com.fm.ietna.models.ImageLoader;
import com.fm.ietna.models.JSONParser;
import com.fm.ietna.models.Post;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Deprecated APIs such as ProgressDialog, Display.getWidth, ActionBarActivity and the Apache HTTP
 * client are used throughout, so the warning is suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public class LiveActivity extends ActionBarActivity {

	/**
	 * Log tag used by both exception handlers in the loading task.
	 */
	private static final String TAG = "iEtna";
	private Post post;
	/**
	 * Read from the intent and compared with fixed titles in onPostExecute; if it is null, those
	 * equals calls throw and the catch there skips loading the page.
	 */
	private String title;
	private ListView listView1;
	private LinearLayout linearLayout01;
	private JSONParser parser;
	public ImageLoader imageLoader;
	/**
	 * Created in onCreate, shown in onPreExecute, then dismissed and set to null in onPostExecute,
	 * so after one load the field no longer holds a dialog.
	 */
	private ProgressDialog dialog;
	/**
	 * Package name used as the prefix of every intent extra key read or written here, for example
	 * pkg + "PAGE" and pkg + "URL".
	 */
	private String pkg;
	/**
	 * Created in code rather than inflated from the layout; onPostExecute sizes it, configures it
	 * and adds it to linearLayout01.
	 */
	private WebView webView;
	/**
	 * Screen width in pixels, taken from the default display.
	 */
	private int width;

	/**
	 * The dialog and WebView must exist before execute() runs, because onPreExecute and
	 * onPostExecute use them on the UI thread.
	 */
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		// Aggiungiamo l'imageloader per visualizzare l'immagine in miniatura
		// nelle entries
		imageLoader = new ImageLoader(getApplicationContext());
		// Settiamo il package dell'applicazione
		pkg = getPackageName();

		// recuperiamo i parametri passati all'activity
		Intent intent = getIntent();
		// per poter caricare la schermata di visualizzazione dei post
		final String param = intent.getStringExtra(pkg + "PAGE");
		// settiamo il titolo della schermata
		title = intent.getStringExtra(pkg + "TITLE");
		setTitle(title);

		parser = new JSONParser();
		listView1 = (ListView) findViewById(R.id.listView1);
		linearLayout01 = (LinearLayout) findViewById(R.id.linearLayout01);
		dialog = new ProgressDialog(LiveActivity.this);
		// recuperiamo la larghezza dello screen
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		webView = new WebView(this);

		// If the PAGE extra is missing, param is null and string concatenation puts the text
		// "null" into the request URL as the id.
		new LoadSchermataTremore(param).execute();

	}

	// i parametri title e image non vengono usati: titolo e contenuto sono
	// segnaposto fissi
	private String generateHTLM(String title, String image) {

		String css = "<link rel='stylesheet' href='http://meteo-portal.example/wp-content/plugins/scrollblog/js/couraselcss.css' />";
		// Zero-padded lookup arrays for the script: mesi maps getUTCMonth 0..11 to "01".."12",
		// giorni has an empty slot at index 0 so getUTCDate 1..31 maps directly to "01".."31", and
		// ore maps hours 0..23.
		String js = "<script src='http://code.jquery.com/jquery-1.9.0.min.js'></script><script src='http://meteo-portal.example/wp-content/plugins/scrollblog/js/jquery.touchcarousel-1.1.min.js'></script><script type='text/javascript'>jQuery(document).ready(function($) {$(function(){var mesi=new Array(\"01\",\"02\",\"03\",\"04\",\"05\",\"06\",\"07\",\"08\",\"09\",\"10\",\"11\",\"12\");var giorni=new Array(\"\",\"01\",\"02\",\"03\",\"04\",\"05\",\"06\",\"07\",\"08\",\"09\",\"10\",\"11\",\"12\",\"13\",\"14\",\"15\",\"16\",\"17\",\"18\",\"19\",\"20\",\"21\",\"22\",\"23\",\"24\",\"25\",\"26\",\"27\",\"28\",\"29\",\"30\",\"31\");var ore=new Array(\"00\",\"01\",\"02\",\"03\",\"04\",\"05\",\"06\",\"07\",\"08\",\"09\",\"10\",\"11\",\"12\",\"13\",\"14\",\"15\",\"16\",\"17\",\"18\",\"19\",\"20\",\"21\",\"22\",\"23\");";

		String autorefresh = "//autorefresh imagessetInterval(function(){$('.autorefresh').each(function() {var url = $(this).attr('src').split('?')[0];$(this).attr('src', url + '?' + Math.random());})}, 300000);setInterval(function(){$('.autorefresh2link').each(function() {var url = $(this).attr('href').split('?')[0];var src = url.split('/');var stime = \"http://meteo-portal.example/date.php\";url =\"\";var t = $(this);$.get(stime, function(data){var time = new Date(data);var str = src[7];var len = (str.length)-8;var y = time.getUTCFullYear();var m = mesi[time.getUTCMonth()];var d = giorni[time.getUTCDate()];var h = ore[time.getUTCHours()];var fnum = \"\";if(h<=3){fnum = \"0000.gif\";}else if(h<=7){fnum = \"0001.gif\";}else if(h<=11){fnum = \"0002.gif\";}else if(h<=15){fnum = \"0003.gif\";}else if(h<=19){fnum = \"0004.gif\";}else if(h<=23){fnum = \"0005.gif\";}url = src[0]+\"//\"+src[2]+\"/\"+src[3]+\"/\"+src[4]+\"/\"+src[5]+\"/\"+y+\"\"+m+\"\"+d+\"/\"+str.substring(0,len)+fnum+\"?\"+Math.random();t.attr('href', url);t.children(\"img\").attr('src', url);});})}, 60000);";

		// In this script text the webcam frame number is floor((60*hours+minutes)/3), so 10:30 UTC
		// gives 210, and values below 100 get a leading zero.
		String autorefresh2 = "setInterval(function(){$('.autorefreshlinkWebcam').each(function() {var src = $(this).attr('href').split('/');//var jsontime = \"http://json-time.appspot.com/time.json?tz=GMT&callback=?\";var stime = \"http://meteo-portal.example/date.php\";var url =\"\";var t = $(this);$.get(stime, function(data){var time = new Date(data);var str = src[8];var len = (str.length)-8;var y = time.getUTCFullYear();var m = mesi[time.getUTCMonth()];var d = giorni[time.getUTCDate()];var h = ore[time.getUTCHours()];var fnum = (Math.floor((60*time.getUTCHours()+time.getUTCMinutes())/3));if(fnum<100){fnum = \"0\"+fnum;}url = src[0]+\"//\"+src[2]+\"/\"+src[3]+\"/\"+src[4]+\"/\"+src[5]+\"/\"+y+\"\"+m+\"\"+d+\"/\"+h+\"00/\"+str.substring(0,len)+\"0\"+fnum+\".jpg\";t.attr('href', url);t.children(\"img\").attr('src', url);});})}, 60000);";

		// Closes the ready handler and inner function opened in js and ends the script element.
		String js2 = "});});</script>";

		// Stretches images, iframes and embedded objects to the full width of the view.
		String style = "<style>" + "img{ width:100%%; height:auto; }"
				+ "iframe{ width:100%%; height:auto; }"
				+ "object{ width:100%%; height:auto; }"
				+ "hr.embosed { width:100%%; height:0; color:none; background:none; border:1px solid red; border-top:0.5px solid #555555; border-bottom:1px solid #d3d3d3; }"
				+ "</style>";

		String body = "<body background='URL DI UN BACKGROUND LOCALE O CODICE COLORE' style='padding:0; margin:0px;  font-family:HelveticaNeue;'>";

		String content1 = "<div><div style='border-radius: 4px; '>"
				+ "<div style='font-size:18px;font-weight:bold;padding:10px;'>"
				+ "title" + "</div>"
				+ "<div style='padding:10px;font-size:12px; margin-top:-15px;'>";

		String content2 = "</div>";

		String gallery = "<div id='get_post_gallery'></div>"
				+ "<div style='padding:10px;font-size:12px; margin-top:-20px;'>content</div>";

		String post = content1 + content2 + gallery;

		// Adds the share link, then closes the footer divs and the two wrapper divs opened at the
		// start of content1, followed by the body.
		String footer = "<div id='commentsContainer' style='background-color: #C8C8C8;border-bottom-right-radius:4px;border-bottom-left-radius:4px;'>"
				+ "<div style='font-size:14px;padding-left:10px;padding-top:10px;'>"
				+ "<a href='http://share/' style='color:black; text-decoration:none;'>LINK CONDIVIDI*</a>"
				+ "</div>" + "</div>" + "</div></div>" + "<br><br><br></body>";

		// The pieces are joined in a fixed order, with the script pieces between css and style, so
		// the handler opened in js is closed by js2 before the style and body markup.
		return css + js + autorefresh + autorefresh2 + js2 + style + body
				+ post + footer;

	}

	/**
	 * AsynTask Loader Post search
	 * 
	 */
	private class LoadSchermataTremore extends AsyncTask<Void, Void, List<Post>> {

		/**
		 * Starts empty, so doInBackground returns an empty list rather than null when the request
		 * or parsing throws.
		 */
		private List<Post> lstPost = new ArrayList<Post>();
		/**
		 * Page id placed in the get_page query of the request URL.
		 */
		private String mPage;
		/**
		 * Set in doInBackground and read in onPostExecute; it shadows the activity's post field,
		 * so only the task holds the fetched page.
		 */
		private Post post;
		

		public LoadSchermataTremore(String page) {
			mPage = page;
		}

		/**
		 * Runs off the UI thread: it POSTs to the page endpoint, reads the whole response body as
		 * a string, parses it into post, and extracts a post list from its HTML content and URL.
		 * post is assigned a new Post first, so if the request fails, onPostExecute still finds an
		 * object, holding whatever a fresh Post contains.
		 */
		@Override
		protected List<Post> doInBackground(Void... params) {

			try {
				// Per poter lavorare con gli asynctask, si devono creare i
				// seguenti oggetti:
				// ...oggetto di classe Post...
				post = new Post();
				// client http per poter contattare il webserver
				HttpClient httpclient = new DefaultHttpClient();
				// ...oggetto del tipo HttpPost per poter andare ad eseguire la
				// chiamata sul server in particolare
				HttpPost httppost = new HttpPost(
						"http://meteo-portal.example/?json=get_page&id=" + mPage + "");
				// ...utilizziamo l'oggetto client per poter eseguire la chiamata
				// cosi configurata
				HttpResponse httpresponse = httpclient.execute(httppost);
				// Andiamo a recuperare il contenuto della Response dal server
				HttpEntity resEntity = httpresponse.getEntity();
				// trasformiamo la HttpEntity in una stringa
				String result = EntityUtils.toString(resEntity);

				// Andiamo a parsare la stringa in un oggetto di tipo Post
				post = parser.postFromJson(result);

				HTMLParser htmlParser = new HTMLParser();
				// estraiamo i post dal contenuto HTML
				lstPost = htmlParser.postsFromHtml(post.getContent(), post.getUrl());

			} catch (Exception e) {
				Log.e(TAG, "LoadSchermataTremore(),Exception: " + e);
			}

			return lstPost;
		}

		// Dopo che il task ha terminato la sua esecuzione in background
		// carichiamo il contenuto del post nella WebView
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(List<Post> result) {
			super.onPostExecute(result);

			// Every step up to the link handler sits in one try, so an exception skips the
			// remaining setup; the dialog is still closed by the separate try below.
			try {
				// Used as the format with the content passed as the argument, so the content is
				// wrapped in one space on each side and any percent sign in it is not read as a
				// format code.
				String htmlText = " %s ";

				// Settiamo la dimensione del WebView
				webView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
						1.0f));
				// attiviamo il javascript in quanto il setting preimpostato non
				// lo ha attivo
				webView.getSettings().setJavaScriptEnabled(true);
				// permettiamo al javascript di aprire finestre
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
						true);

				// livello API fisso a 19
				int sdk = Build.VERSION_CODES.KITKAT;

				// Pages titled Previsioni or Situazione keep their content as fetched; every other
				// title gets the station link rewrites below.
				if (!title.equals("Previsioni") && !title.equals("Situazione")) {

					// sdk is fixed to KITKAT, so this holds for every title except Stazioni Meteo
					// Live, which skips the single-column, wide-viewport and overview settings.
					if (!title.equals("Stazioni Meteo Live") && sdk == Build.VERSION_CODES.KITKAT) {
						webView.getSettings().setLayoutAlgorithm(
								WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
						webView.getSettings().setUseWideViewPort(true);
						webView.getSettings().setLoadWithOverviewMode(true);
					}

					// Each rel=" becomes an href to the station page script with the old value
					// after source=, for example rel="abc" becomes an href ending in
					// getStation.php?source=abc. Those links contain php, so the click handler
					// opens them in MeteoLiveActivity. The station detail div is hidden inline.
					String testo = post.getContent()
							// sostituisco gli attributi rel con un collegamento
							// alla pagina della stazione e nascondo il dettaglio
							.replace("rel=\"",
									"href=\"http://meteo-portal.example/pag/getStation.php?source=")
									.replace("<div id=\"dettaglioStazione\">",
											"<div id=\"dettaglioStazione\" style=\"display:none\">");

					// Writes the rewritten text back, so the load below shows it.
					post.setContent(testo);
				}

				// Creo il testo che dovrà essere visualizzato nella webView
				// e
				// chiamo il metodo loadDataWithBaseURL per poterlo settare
				webView.loadDataWithBaseURL(null, String.format(htmlText, post.getContent()),
						"text/html", "UTF-8", null);

				// agglunge la webview alla view per poter essere vista
				linearLayout01.addView(webView);
				
				// con questo metodo intercettiamo i link cliccati nella
				// webview
				webView.setWebViewClient(new WebViewClient() {
					// Returns true on every path, so the WebView never navigates by itself and
					// each tap goes to an activity chosen by the URL. A URL containing php opens
					// MeteoLiveActivity, an xml ending opens the system viewer, endings such as
					// jpg, JPG, jpeg, JPEG and gif open ShareActivity with the URL as the LINK
					// extra, and anything else opens a browser.
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

						// The suffix tests take the last three characters with substring(l - 3,
						// l), so a URL shorter than three characters that has no php in it makes
						// substring throw.
						int l = url.length();

						// This test runs first, so a link such as getStation.php?source=x.jpg goes
						// to MeteoLiveActivity, not ShareActivity.
						if (url.contains("php")) {
							Intent share = new Intent(getApplicationContext(),
									MeteoLiveActivity.class);
							// The extra key is the same one MeteoLiveActivity reads to find the
							// page to load.
							share.putExtra(pkg + "URL", url);
							startActivity(share);

						} else if (url.substring(l - 3, l).equals("xml")) {
							
							// ACTION_VIEW lets the system choose an app for the xml URL.
							startActivity(new Intent(
									android.content.Intent.ACTION_VIEW, Uri
											.parse(url)));

						} else if (url.substring(l - 3, l).equals("jpg")) {
							Intent share = new Intent(getApplicationContext(),
									ShareActivity.class);
							share.putExtra(pkg + "LINK", url);
							startActivity(share);
						} else if (url.substring(l - 3, l).equals("JPG")) {
							Intent share = new Intent(getApplicationContext(),
									ShareActivity.class);
							share.putExtra(pkg + "LINK", url);
							startActivity(share);
						} else if (url.endsWith("JPEG")) {
							Intent share = new Intent(getApplicationContext(),
									ShareActivity.class);
							share.putExtra(pkg + "LINK", url);
							startActivity(share);
						} else if (url.endsWith("jpeg")) {
							Intent share = new Intent(getApplicationContext(),
									ShareActivity.class);
							share.putExtra(pkg + "LINK", url);
							startActivity(share);
						} else if (url.substring(l - 3, l).equals("JPG")) {
							Intent share = new Intent(getApplicationContext(),
									ShareActivity.class);
							share.putExtra(pkg + "LINK", url);
							startActivity(share);
						} else if (url.substring(l - 3, l).equals("JPEG")) {
							Intent share = new Intent(getApplicationContext(),
									ShareActivity.class);
							share.putExtra(pkg + "LINK", url);
							startActivity(share);
						} else if (url.substring(l - 3, l).equals("gif")) {
							Intent share = new Intent(getApplicationContext(),
									ShareActivity.class);
							share.putExtra(pkg + "LINK", url);
							startActivity(share);
						} else {
							// andiamo a passare all'Intent il
							// valore
							// dell'url e andiamo ad aprire il
							// browser
							startActivity(new Intent(
									android.content.Intent.ACTION_VIEW, Uri
											.parse(url)));
						}

						return true;
					}
				});

			} catch (Exception e) {
				Log.e(TAG, "LoadSchermataTremore(),Exception: " + e);
			}

			try {
				// chiudiamo la progressbar una volta che abbiamo finito di
				// aggiornare il contenuto
				if (dialog.isShowing()) {
					dialog.dismiss();
					// The catch below silently ignores any failure, for example when onPostExecute
					// runs after the dialog was already set to null.
					dialog = null;
				}
			} catch (Exception e) {

			}
		}

		// metodo di inizio del task
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the UI thread before doInBackground, using the dialog created in onCreate.
			dialog.setMessage("Loading.....");
			dialog.show();
		}

	}

	/* Alimentazione lista con immagine e descrizione */
	private class WebAdapter extends ArrayAdapter<Post> {
		private final LayoutInflater mLayoutInflater;

		public WebAdapter(LiveActivity webActivity) {
			// Resource id 0 is passed because getView inflates row_web itself instead of relying
			// on the adapter's default layout.
			super(webActivity, 0);
			mLayoutInflater = LayoutInflater.from(webActivity);

		}

		// visualizzo titolo, immagine e link
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates a row and caches its view lookups in the tag only when no recycled view is
			// given; recycled rows reuse the holder.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.row_web, parent,
						false);
				holder = new ViewHolder();
				holder.tvTitolo = (TextView) convertView
						.findViewById(R.id.txtRowWeb);
				holder.wvPost = (WebView) convertView
						.findViewById(R.id.wvImgWeb);
				holder.ivWeb = (ImageView) convertView.findViewById(R.id.ivWeb);
				holder.tvlink = (TextView) convertView.findViewById(R.id.tvLink);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Post post = getItem(position);

			holder.tvTitolo.setText(post.getTitle());
			holder.wvPost.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// Each row's WebView loads the post's thumbnail URL directly.
			holder.wvPost.loadUrl(post.getThumbnail());
			// Not focusable or clickable, so taps and focus go to the list row rather than the
			// embedded WebView.
			holder.wvPost.setFocusable(false);
			holder.wvPost.setClickable(false);
			holder.tvlink.setText(post.getUrl());

			return convertView;
		}
	}

	private static class ViewHolder {
		TextView tvTitolo;
		TextView tvIDPost;
		TextView tvContent;
		WebView wvPost;
		ImageView ivWeb;
		TextView tvlink;
	}

}
