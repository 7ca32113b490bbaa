/*
 * Shows one image, whose address arrives in the package name + "LINK" extra, in a WebView with the
 * image width set to the screen width in pixels. PostActivity supplies that extra when a link
 * ending in "jpg" is tapped in an article. The options menu shares the same address as plain text
 * through intentShare. generateHTLM builds a separate page from a title and a body passed in as
 * arguments.
 */
package com.fm.ietna;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lorletec.ietna.R;

public class ShareActivity extends Activity {

	private static final String TAG = "iEtna";

	private WebView wvShare;
	private String link;
	/**
	 * Prefix for the extra key; it must match how PostActivity builds "LINK".
	 */
	private String pkg;
	private RelativeLayout llShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		this.setTitle("Share");

		pkg = getPackageName();
		Intent intent = getIntent();

		// If the extra is absent, this is null and String.format below writes the text "null" as
		// the image source.
		link = intent.getStringExtra(pkg + "LINK");

		llShare = (RelativeLayout) findViewById(R.id.llShare);

		wvShare = (WebView) findViewById(R.id.wvShare);

		// ############################
		// PRENDE LA RISOLUZIONE DEL DISPLAY PER CENTRARE L'IMMAGINE
		// #####################################

		Display display = getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);

		// Width in pixels at the current rotation; it becomes the img width attribute, so the
		// image fills the screen width.
		int width = size.x;

		// ############################
		// CREA L'HTML DI SOTTO
		// #################################

		String htm = "<html><body style=\"text-align: center; background-color: #000000; vertical-align: middle;\"><img width=\""
				+ width + "\" src = \"%s\" /></body></html>";

		// Only the src slot is filled here, since the width was concatenated beforehand: width
		// 1080 and link ".../a.jpg" give <img width="1080" src = ".../a.jpg" />.
		String html = String.format(htm, link);

		// #################################
		// ## ...E 'DISEGNA' L'HTML SULLA WEBVIEW ##
		// #################################

		wvShare.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The base URL is empty, so the image loads only if link is an absolute address.
		wvShare.loadDataWithBaseURL("", html, "text/html", "utf-8", "");

		int version = Build.VERSION_CODES.KITKAT;

		if (version == Build.VERSION_CODES.KITKAT) {
			wvShare.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			wvShare.getSettings().setUseWideViewPort(true);
			// With a wide viewport and overview mode, the page is zoomed out to fit the screen
			// width when first shown.
			wvShare.getSettings().setLoadWithOverviewMode(true);
		}

	}

	/**
	 * Returns a page whose title goes in a bold 18px block and whose body goes inside the
	 * #get_post_gallery div, followed by a fixed "content" block and a share link box. The
	 * arguments are inserted as markup without escaping.
	 */
	private String generateHTLM(String titol, String body) {

		String htmlPage = "<link rel='stylesheet' href='http://blog.example/wp-content/plugins/scrollblog/js/couraselcss.css' /><script src='http://code.jquery.com/jquery-1.9.0.min.js'></script><script src='http://blog.example/wp-content/plugins/scrollblog/js/jquery.touchcarousel-1.1.min.js'></script><script type='text/javascript'>"
				+ "jQuery(document).ready(function($) {"
				+ "$(function(){var mesi=new Array(\"01\",\"02\",\"03\",\"04\",\"05\",\"06\",\"07\",\"08\",\"09\",\"10\",\"11\",\"12\");"
				+ "var giorni=new Array(\"\",\"01\",\"02\",\"03\",\"04\",\"05\",\"06\",\"07\",\"08\",\"09\",\"10\",\"11\",\"12\",\"13\",\"14\",\"15\",\"16\",\"17\",\"18\",\"19\",\"20\",\"21\",\"22\",\"23\",\"24\",\"25\",\"26\",\"27\",\"28\",\"29\",\"30\",\"31\");"
				+ "var ore=new Array(\"00\",\"01\",\"02\",\"03\",\"04\",\"05\",\"06\",\"07\",\"08\",\"09\",\"10\",\"11\",\"12\",\"13\",\"14\",\"15\",\"16\",\"17\",\"18\",\"19\",\"20\",\"21\",\"22\",\"23\");"
				+ "//autorefresh images"
				+ "setInterval(function(){$('.autorefresh').each(function() {var url = $(this).attr('src').split('?')[0];"
				+ "$(this).attr('src', url + '?' + Math.random());})}, 300000);"
				+ "setInterval(function(){$('.autorefresh2link').each(function() {var url = $(this).attr('href').split('?')[0];"
				+ "var src = url.split('/');var stime = \"http://blog.example/date.php\";url =\"\";var t = $(this);"
				+ "$.get(stime, function(data){var time = new Date(data);var str = src[7];var len = (str.length)-8;"
				+ "var y = time.getUTCFullYear();var m = mesi[time.getUTCMonth()];var d = giorni[time.getUTCDate()];"
				+ "var h = ore[time.getUTCHours()];var fnum = \"\";"
				+ "if(h<=3){fnum = \"0000.gif\";}"
				+ "else if(h<=7){fnum = \"0001.gif\";}"
				+ "else if(h<=11){fnum = \"0002.gif\";}"
				+ "else if(h<=15){fnum = \"0003.gif\";}"
				+ "else if(h<=19){fnum = \"0004.gif\";}"
				+ "else if(h<=23){fnum = \"0005.gif\";}"
				+ "url = src[0]+\"//\"+src[2]+\"/\"+src[3]+\"/\"+src[4]+\"/\"+src[5]+\"/\"+y+\"\"+m+\"\"+d+\"/\"+str.substring(0,len)+fnum+\"?\"+Math.random();"
				+ "t.attr('href', url);t.children(\"img\").attr('src', url);});})}, 60000);"
				+ "setInterval(function(){$('.autorefreshlinkWebcam').each(function() {var src = $(this).attr('href').split('/');"
				+ "//var jsontime = \"http://json-time.appspot.com/time.json?tz=GMT&callback=?\";"
				+ "var stime = \"http://blog.example/date.php\";"
				+ "var url =\"\";"
				+ "var t = $(this);"
				+ "$.get(stime, function(data){var time = new Date(data);"
				+ "var str = src[8];var len = (str.length)-8;var y = time.getUTCFullYear();var m = mesi[time.getUTCMonth()];"
				+ "var d = giorni[time.getUTCDate()];var h = ore[time.getUTCHours()];"
				+ "var fnum = (Math.floor((60*time.getUTCHours()+time.getUTCMinutes())/3));"
				+ "if(fnum<100){fnum = \"0\"+fnum;}"
				+ "url = src[0]+\"//\"+src[2]+\"/\"+src[3]+\"/\"+src[4]+\"/\"+src[5]+\"/\"+y+\"\"+m+\"\"+d+\"/\"+h+"
				+ "\"00/\"+str.substring(0,len)+\"0\"+fnum+\".jpg\";"
				+ "t.attr('href', url);t.children(\"img\").attr('src', url);});})}, 60000);});});"
				+ "</script>"

				+ "<style>img"
				+ "{ width:100%%; height:auto; }"
				+ "iframe"
				+ "{ width:100%%; height:auto; }"
				+ "object"
				+ "{ width:100%%; height:auto; }"
				+ "hr.embosed { width:100%%; height:0; color:none; background:none; border:1px solid red; border-top:0.5px solid #555555; border-bottom:1px solid #d3d3d3; }"
				+ "</style><body background='URL DI UN BACKGROUND LOCALE O CODICE COLORE' style='padding:0; margin:0px;  font-family:HelveticaNeue;'><div>"
				+ "<div style='border-radius: 4px; '><div style='font-size:18px;font-weight:bold;padding:10px;'>"
				+ titol
				+ "</div>"
				+ "<div style='padding:10px;font-size:12px; margin-top:-15px;'></div>"
				+ "<div id='get_post_gallery'>"
				+ body
				+ "</div>"
				+ "<div style='padding:10px;font-size:12px; margin-top:-20px;'>content</div>"
				+ "<div id='commentsContainer' style='background-color: #C8C8C8;border-bottom-right-radius:4px;border-bottom-left-radius:4px;'><div style='font-size:14px;padding-left:10px;padding-top:10px;'><a href='http://share/' style='color:black; text-decoration:none;'>LINK CONDIVIDI*</a></div></div></div></div><br><br><br></body>";

		return htmlPage;
	}

	// ###############################
	// ## CREA IL MENU' SCELTA/AZIONE ##
	// ###############################

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// FACCIO L'INFLATE DEL MENU'
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// #########################################
	// ## LA SCELTA DELL'UTENTE NEL MENU' OPZIONI ##
	// #########################################

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Shares the image address received in the Intent, not an article link.
		case R.id.menu_articolo_share:
			// CONDIVISIONE LINK ARTICOLO
			intentShare(link);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	// #############################################
	// MESSAGGIA DI SHARING. NEL NOSTRO CASO E' UN URL
	// ###############################################

	protected void intentShare(String messaggio) {
		// Same plain-text share as in PostActivity, with the same fixed subject line.
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Articolo Blog iEtna");
		i.putExtra(android.content.Intent.EXTRA_TEXT, messaggio);
		startActivity(i);
	}

}
