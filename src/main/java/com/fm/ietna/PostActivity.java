/*
 * Shows one blog article passed in through the launching Intent and lets the user post a comment
 * on it. onCreate reads the article fields from extras whose keys are the package name plus a
 * suffix, loads the commenter's name, mail and site from the "IEPref" preferences, and renders the
 * page built by generateHTLM in a WebView added to llPost. Taps on links in that page go to
 * ShareActivity when the address ends in "jpg" and to an external viewer otherwise. The comment
 * button starts SendComment, which sends the form on a background thread while the shared progress
 * dialog is shown.
 */
package com.fm.ietna;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorletec.ietna.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PostActivity extends Activity {

	/**
	 * Prefix for every Intent extra key read here and for the "LINK" extra written for
	 * ShareActivity, so the sender must build keys the same way, e.g. package name + "CONTENT".
	 */
	private String pkg;
	private static final String TAG = "iEtna";

	private Button btnCommento;
	private EditText etCommento;
	private RelativeLayout llPost;

	/**
	 * Shared between onCreate and SendComment; onPostExecute sets it to null after dismissing, so
	 * onPreExecute creates a new dialog before the next send.
	 */
	private ProgressDialog dialog;

	/**
	 * Filled from the Intent and concatenated straight into the page markup by generateHTLM, so a
	 * missing extra shows up in the page as the text "null".
	 */
	private String titolo, content, data, urlArticolo, postID, excerpt,
			commenti;

	// ############
	// SETTINGS ##
	// ############

	private String _nome, _mail, _sito;

	/**
	 * File name and keys must match those written by SettingActivity, or the comment is sent with
	 * empty identity fields.
	 */
	private static final String TA_PREFERENCES = "IEPref";
	private static final String TEXT_NOME_KEY = "nome";
	private static final String TEXT_MAIL_KEY = "mail";
	private static final String TEXT_SITO_KEY = "sito";

	// ###############

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);

		pkg = getPackageName();
		Intent intent = getIntent();

		// Runs once per activity creation, so identity changes saved in SettingActivity while this
		// screen stays open are not used until it is recreated.
		updatePreferencesData();

		dialog = new ProgressDialog(PostActivity.this);

		content = intent.getStringExtra(pkg + "CONTENT");
		titolo = intent.getStringExtra(pkg + "TITOLO");
		data = intent.getStringExtra(pkg + "DATA");
		excerpt = intent.getStringExtra(pkg + "EXCERPT");
		urlArticolo = intent.getStringExtra(pkg + "URL");
		commenti = intent.getStringExtra(pkg + "COMMENTI");
		postID = intent.getStringExtra(pkg + "POSTID");

		llPost = (RelativeLayout) findViewById(R.id.llPost);

		etCommento = (EditText) findViewById(R.id.etcommento);
		btnCommento = (Button) findViewById(R.id.btnCommento);

		// ###############################
		// CLIK SUL BOTTONE PER INVIARE I COMMENTI
		// #######################

		btnCommento.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new SendComment().execute();
			}
		});

		// The generated page goes in as the format argument, not as the template, so the percent
		// signs in its CSS widths are copied unchanged.
		String html = " %s ";

		WebView wv = new WebView(PostActivity.this);

		wv.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1));

		WebSettings settings = wv.getSettings();

		// JavaScript is needed for the page script that loads comments and the gallery into their
		// placeholders after load.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// No base URL is given; the page reaches its stylesheet and scripts through absolute
		// addresses.
		wv.loadDataWithBaseURL(null, String.format(html, generateHTLM()), "text/html", "UTF-8", null);

		llPost.addView(wv);

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				int len = url.length();

				// Compares exactly the last three characters, case-sensitively: ".../foto.jpg"
				// opens ShareActivity with the address, while ".../foto.JPG" or ".../foto.jpeg"
				// goes to the external viewer.
				if (url.substring(len - 3, len).equals("jpg")) {
					Intent intent = new Intent(getApplicationContext(),
							ShareActivity.class);

					intent.putExtra(pkg + "LINK", url);

					startActivity(intent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				}
				// Returning true stops the WebView from navigating by itself, so the article stays
				// on screen behind whichever activity was started.
				return true;
			}
		});

	}

	// ##################################
	// INVIA IL COMMENTO
	// ###################################

	private class SendComment extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs on the UI thread before doInBackground, so the dialog is visible for the whole
		 * send.
		 */
		protected void onPreExecute() {
			super.onPreExecute();

			// mostra dialog prima di inviare il commento
			if (dialog == null) {
				dialog = new ProgressDialog(PostActivity.this);
			}
			dialog.setMessage("Loading...");
			dialog.show();

		}

		protected Void doInBackground(final Void... args) {

			// CREO l'HTTPCLIENT , l'HTTPPOST , con l'indirizzo del form di inv
			// dei commenti
			HttpClient httpclient = new DefaultHttpClient();
			// Form endpoint that receives the comment as a URL-encoded POST.
			HttpPost httppost = new HttpPost(
					"http://blog.example/wp-comments-post.php");

			// LEGGO IL TESTO DEL COMMENTO INSERITO
			String testoMessaggio = etCommento.getText().toString();

			try {

				// PASSO I PARAMETRI DA INVIARE AL POST. CIOE IL NICKNAME,
				// L'EMAIL, IL SITO, IL TEST DEL COMMENTO, IL COMMENT_POST_ID
				// CIOE IL NUMERO DEL POST

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				// Field names the comment form expects; author, email and url come from the
				// preferences loaded in onCreate and are empty strings if never saved.
				nameValuePairs.add(new BasicNameValuePair("author", _nome));
				nameValuePairs.add(new BasicNameValuePair("email", _mail));
				nameValuePairs.add(new BasicNameValuePair("url", _sito));
				nameValuePairs
						.add(new BasicNameValuePair("comment", testoMessaggio));
				// Links the comment to this article; it comes from the "POSTID" extra.
				nameValuePairs.add(new BasicNameValuePair("comment_post_ID",
						postID));

				// SETTO I PARAM AL POST
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// inserisco il commento
				HttpResponse response = httpclient.execute(httppost);

				HttpEntity resEntity = response.getEntity();

				// The body is read in full and discarded; the user gets no feedback on whether the
				// comment was accepted.
				EntityUtils.toString(resEntity);

			} catch (Exception e) {
				// Network and encoding failures end here and are only logged; onPostExecute still
				// runs and closes the dialog.
				Log.e(TAG, "SendComment(),Exception: " + e);
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Dismissal errors are ignored, so closing the dialog never ends the activity with an
			// exception.
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;

				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Builds the article page by concatenating the Intent fields into HTML. Its script calls
	 * getJson once on load, which fetches this postID's comments into #commentAll and its gallery
	 * into #get_post_gallery. reloadComment fetches the comments again and then scrolls to the
	 * bottom over 1000 ms.
	 */
	private String generateHTLM() {

		// jQuery load replaces the whole content of #commentAll, so the "COMMENTI" text and the
		// loader image stay visible only until the first comments response arrives.
		String htmlPage = "<link rel='stylesheet' href='http://blog.example/wp-content/plugins/scrollblog/js/couraselcss.css' /><script src='https://code.jquery.com/jquery-1.9.0.min.js'></script><script src='https://blog.example/wp-content/plugins/scrollblog/js/jquery.touchcarousel-1.1.min.js'></script><style>img"
				+ "{ width:100%; height:auto; padding:10px 0 10px 0}"
				+ "iframe{ width:100%; height:auto; }"
				+ "object{ width:100%; height:auto; }"
				+ "hr.embosed { width:100%; height:0; color:none; background:none; border:1px solid red; border-top:0.5px solid #555555; border-bottom:1px solid #d3d3d3; }"
				+ "</style><body background='#000000' style='padding:0; margin:0px; font-family:HelveticaNeue;'><div style=''><div style='border-radius: 4px;'>"
				+ "<div style='font-size:24px;font-weight:bold;padding:10px;'>"
				+ titolo
				+ "</div>"
				+ "<div style='padding:10px;font-size:12px; margin-top:-15px;'>"
				+ data
				+ "</div>"
				+ "<div><a href="
				+ urlArticolo
				+ "><img src="
				+ urlArticolo
				+ " width='100%' /></a></div>"
				+ "<div id='get_post_gallery'></div>"
				+ "<div style='padding:10px;font-size:14px; margin-top:-20px;'>"
				+ content
				+ "</div>"
				+ "<div id='commentsContainer' style='background-color: #C8C8C8;border-bottom-right-radius:4px;border-bottom-left-radius:4px;'><div style='font-size:14px;padding-left:10px;padding-top:10px;'>Commenti .</div><div id='commentAll'>"
				+ commenti
				+ "<div style='padding:10px;' align='center'><img src='URL GIF AJAX LOADER' height='16' style='height:16px;width:16px;' /></div></div></div></div></div><br><br><br></body>"

				+ "<script>"
				+ "function reloadComment(){"
				+ "$('#commentAll').load('https://blog.example/?ietnablog=comment&id="
				+ postID
				+ "', function() {"
				+ "$('html, body').animate({scrollTop: $(document).height()} , 1000);"
				+ "});}"
				+ "function getJson() {"
				+ "$('#commentAll').load('https://blog.example/?ietnablog=comment&id="
				+ postID
				+ "');"
				+ "$('#get_post_gallery').load('https://blog.example/?ietnablog=get_post_gallery&id="
				+ postID
				+ "');}"
				+ "getJson();" + "</script>";

		return htmlPage;
	}

	// ###########################
	// ##   CREA MENU' OPZIONI ##
	// ###########################

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// ###############################
	// ## GESTIONE DEL MENU OPZIONI ##
	// ###############################

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Shares the article URL rather than its text; any other menu item falls through to the
		// default handling.
		case R.id.menu_articolo_share:

			// CONDIVIDI L'ARTICOLO
			intentShare(urlArticolo);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	// #################################
	// ## FUNZIONE PER LA CONDIVISIONE ##
	// #################################

	protected void intentShare(String messaggio) {
		// Plain-text ACTION_SEND lets the system offer every app that accepts shared text; the
		// subject line is fixed.
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Articolo Blog iEtna");
		i.putExtra(android.content.Intent.EXTRA_TEXT, messaggio);
		startActivity(i);
	}
	
	

	/**
	 * Missing keys read as empty strings, so a user who never saved settings posts a comment with
	 * empty author, email and site.
	 */
	private void updatePreferencesData() {

		SharedPreferences settings = getSharedPreferences(TA_PREFERENCES,
				MODE_PRIVATE);

		_nome = settings.getString(TEXT_NOME_KEY, "");
		_mail = settings.getString(TEXT_MAIL_KEY, "");
		_sito = settings.getString(TEXT_SITO_KEY, "");
	}

}
