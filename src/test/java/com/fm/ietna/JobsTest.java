/*
 * Runs one test for each job of the app, driving the screens as a user would. Most tests start
 * from home(), which boots the launcher and waits until the post list and the drawer are filled.
 * The tests then tap rows through adapter-made views and catch the next intent with nextStarted,
 * which idles the main looper until a screen fires it. That intent is handed to start(), so each
 * following screen receives exactly what the app sends. Expected values are the content of the
 * local server that AppTest starts once for the class.
 */
package com.fm.ietna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fm.ietna.models.Comment;
import com.fm.ietna.models.JSONParser;
import com.fm.ietna.models.Post;
import com.lorletec.ietna.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** One test a job of the app, each started the way the app starts it. */
public class JobsTest extends AppTest {

	/**
	 * The recent-posts feed that comments() downloads again, to see what the server holds after a
	 * comment is posted.
	 */
	private static final String RECENT = "http://news-portal.example/?json=get_recent_post&cat=-7";

	@Test
	public void startFetchesTheRecentPostsAndOpensHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// nextStarted returns only after the launcher has started its next screen, so its
		// background fetch has finished by then.
		Intent home = nextStarted(main);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The extra carries the feed's raw JSON text, so finding the "posts" key shows that the
		// whole response was passed on unparsed.
		assertTrue(home.getStringExtra(PKG + "result").contains("\"posts\""));
		// The launcher finishes itself, so going back from home does not return to it.
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeListsTheNewestPostsAndRemembersTheNewest() throws Exception {
		HomeActivity home = home();
		// The ids appear in the order the feed serves them, newest first.
		assertEquals(Arrays.asList("114", "113", "111", "110", "108"), postIds(home));
		View row = posts(home).getAdapter().getView(0, null, posts(home));
		assertEquals("Nuova fontana di lava sull'Etna", text(row, R.id.tvTitoloPost));
		assertEquals("2026-12-14 09:00:00", text(row, R.id.tvData));
		// The first post's id is remembered under "lastArt" in the "IEPref" preferences.
		assertEquals("114", home.getSharedPreferences("IEPref", 0).getString("lastArt", null));
	}

	@Test
	public void loadMoreAppendsPagesUntilAnEmptyOne() throws Exception {
		HomeActivity home = home();
		scrollToEnd(home);
		// Waiting for exactly 12 rows shows that pages are appended as they arrive and that
		// loading stops after the first empty page; rows 9 to 11 are the last ones served.
		await(() -> postIds(home).size() == 12);
		assertEquals(Arrays.asList("102", "101", "100"), postIds(home).subList(9, 12));
	}

	@Test
	public void drawerShowsTheServersMenuAndItsSubmenus() throws Exception {
		HomeActivity home = home();
		List<String> top = menu(home);
		// The top level of the drawer, in the order the menu feed serves it; it is saved so the
		// back step can be compared with it.
		assertEquals(Arrays.asList("Home", "News", "Foto del giorno", "Etna", "Stazioni Meteo Live", "Etna in foto",
				"Eruzioni", "Video Etna", "Social", "Impostazioni", "Info"), top);
		// Tapping an entry that has children replaces the drawer with its submenu, which ends with
		// an "Indietro" row.
		tapMenu(home, "Etna");
		await(() -> menu(home).equals(Arrays.asList("Situazione", "News Ingv CT", "Indietro")));
		// The back row must restore exactly the same top-level list.
		tapMenu(home, "Indietro");
		await(() -> menu(home).equals(top));
	}

	@Test
	public void drawerListsShowTheirPostsAndHomeReloadsTheRecentOnes() throws Exception {
		HomeActivity home = home();
		tapMenu(home, "Etna");
		await(() -> menu(home).contains("News Ingv CT"));
		// A list entry of the submenu replaces the home posts with its own posts, while the drawer
		// stays on the submenu.
		tapMenu(home, "News Ingv CT");
		await(() -> postIds(home).equals(Arrays.asList("110", "106", "101")));
		tapMenu(home, "Indietro");
		await(() -> menu(home).contains("Home"));
		// "Home" reloads the recent feed, so the newest post comes back to the top.
		tapMenu(home, "Home");
		await(() -> postIds(home).get(0).equals("114"));
	}

	@Test
	public void socialSubmenuReviewsSharesFollowsAndContacts() throws Exception {
		HomeActivity home = home();
		tapMenu(home, "Social");
		await(() -> menu(home).equals(
				Arrays.asList("Lascia recensione", "Condividi", "Seguici", "Contattaci", "Indietro")));
		tapMenu(home, "Lascia recensione");
		// The review entry opens the store page of the app's package.
		assertEquals("https://play.google.com/store/apps/details?id=" + PKG, nextStarted(home).getDataString());
		tapMenu(home, "Condividi");
		// The share entry wraps an ACTION_SEND intent in a chooser, so the inner intent is read
		// from EXTRA_INTENT.
		Intent share = nextStarted(home);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		tapMenu(home, "Seguici");
		// The follow entry opens a dialog instead of a screen, so the latest dialog is the one to
		// drive.
		Dialog follow = ShadowDialog.getLatestDialog();
		follow.findViewById(R.id.tvTwitter).performClick();
		assertEquals("https://twitter.com/example_app", nextStarted(home).getDataString());
		// Cancel must dismiss the dialog without starting anything.
		follow.findViewById(R.id.btnAnnulla).performClick();
		assertTrue(shadowOf(follow).hasBeenDismissed());
		tapMenu(home, "Contattaci");
		// The mail intent also comes wrapped in a chooser, and the address is the first entry of
		// EXTRA_EMAIL.
		Intent mail = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@news-portal.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void settingsSaveTheAuthorAndFlipNotifications() throws Exception {
		HomeActivity home = home();
		tapMenu(home, "Impostazioni");
		// The settings screen is built from the intent home fires, not from a new one.
		SettingActivity settings = start(SettingActivity.class, nextStarted(home));
		((EditText) settings.findViewById(R.id.etNome)).setText("Anna");
		((EditText) settings.findViewById(R.id.etMail)).setText("anna@example.org");
		((EditText) settings.findViewById(R.id.etWeb)).setText("http://anna.example");
		// Saving stores the three fields. The button label then reads "disable", which means
		// notifications are on, and one click turns them off and stores "false".
		settings.findViewById(R.id.btnSalva).performClick();
		assertEquals("Disattiva notifiche push", text(settings.getWindow().getDecorView(), R.id.btnnotifiche));
		settings.findViewById(R.id.btnnotifiche).performClick();
		assertEquals("Attiva notifiche push", text(settings.getWindow().getDecorView(), R.id.btnnotifiche));
		SharedPreferences prefs = settings.getSharedPreferences("IEPref", 0);
		assertEquals(Arrays.asList("Anna", "anna@example.org", "http://anna.example", "false"),
				Arrays.asList(prefs.getString("nome", null), prefs.getString("mail", null),
						prefs.getString("sito", null), prefs.getString("notifiche", null)));
	}

	@Test
	public void infoIconsOpenTheirAddresses() throws Exception {
		HomeActivity home = home();
		tapMenu(home, "Info");
		InfoActivity info = start(InfoActivity.class, nextStarted(home));
		List<String> opened = new ArrayList<String>();
		// Each of the nine icons must start exactly one intent. nextStarted consumes it, so each
		// opened address lines up with its id in this array.
		for (int id : new int[] { R.id.imgFacebookT, R.id.imgTwitterT, R.id.imgInstT, R.id.imgYoutubeT, R.id.imgLinkT,
				R.id.imgFacebookA, R.id.imgTwitterA, R.id.imgWebA, R.id.imgAppA }) {
			info.findViewById(id).performClick();
			opened.add(nextStarted(info).getDataString());
		}
		assertEquals(Arrays.asList("http://www.facebook.com/100000001", "http://www.twitter.com/ExampleAuthor",
				"http://instagram.com/exampleauthor", "http://www.youtube.com/user/exampleauthor",
				"http://it.linkedin.com/in/example-author", "http://www.facebook.com/100000000000002",
				"http://www.twitter.com/ExampleCompany", "http://www.company.example",
				"https://play.google.com/store/apps/developer?id=Example+Company"), opened);
	}

	/** Taps the first row of the home list and opens the screen it asks for. */
	private static PostActivity openFirstPost() throws Exception {
		HomeActivity home = home();
		tap(posts(home), 0);
		// The post screen is built from the intent that the row tap fired, so it receives the
		// first post's extras.
		return start(PostActivity.class, nextStarted(home));
	}

	private static WebView page(PostActivity post) {
		// The post's WebView is the first child of llPost.
		return (WebView) ((ViewGroup) post.findViewById(R.id.llPost)).getChildAt(0);
	}

	@Test
	public void tappedPostShowsItsPageAndRoutesItsLinks() throws Exception {
		PostActivity post = openFirstPost();
		// This is the HTML the screen built itself and handed to loadDataWithBaseURL, not a page
		// fetched by the WebView.
		String html = shadowOf(page(post)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Nuova fontana di lava sull'Etna"));
		// The page carries in-app links to post 114's comments and its gallery, built from the
		// post id.
		assertTrue(html.contains("ietnablog=comment&id=114'"));
		assertTrue(html.contains("ietnablog=get_post_gallery&id=114'"));
		assertTrue(html.contains("2026-12-14 09:00:00"));
		// Accented letters show up as HTML entities, following the cleaning rules RulesTest checks
		// on Post.
		assertTrue(html.contains("Testo dell'articolo 114: attivit&agrave; sull'Etna"));
		assertTrue(html.contains("<b>Marco</b><br><p>Spettacolo!</p>"));
		assertTrue(html.contains("<img src=http://news-portal.example/wp-content/uploads/foto-114.jpg"));
		// The page's WebViewClient is called directly. An image address goes to a screen that
		// receives it in the LINK extra, and any other address opens with ACTION_VIEW.
		shadowOf(page(post)).getWebViewClient().shouldOverrideUrlLoading(page(post), "http://blog.example/a.jpg");
		assertEquals("http://blog.example/a.jpg", nextStarted(post).getStringExtra(PKG + "LINK"));
		shadowOf(page(post)).getWebViewClient().shouldOverrideUrlLoading(page(post), "http://blog.example/b");
		assertEquals("http://blog.example/b", nextStarted(post).getDataString());
	}

	@Test
	public void commentIsPostedWithTheAuthorFromSettings() throws Exception {
		HomeActivity home = home();
		// The author is written before the post opens, because the comment takes its name from
		// these settings; commit() writes at once.
		home.getSharedPreferences("IEPref", 0).edit().putString("nome", "Luca").putString("mail", "luca@example.org")
				.putString("sito", "http://luca.example").commit();
		// Row 2 of the home list is post 111.
		tap(posts(home), 2);
		PostActivity post = start(PostActivity.class, nextStarted(home));
		((EditText) post.findViewById(R.id.etcommento)).setText("Che spettacolo");
		post.findViewById(R.id.btnCommento).performClick();
		// Succeeds only once the server's own feed returns the new comment, so the comment really
		// went through the server.
		await(() -> comments("111").contains("Luca: Che spettacolo"));
	}

	/** The comments the stand-in now gives with a recent post, as "name: content". */
	private static List<String> comments(String postId) {
		JSONParser parser = new JSONParser();
		List<String> comments = new ArrayList<String>();
		// Only the post with the matching id contributes comments; every other post yields an
		// empty list.
		for (Post p : parser.getPostsfromJson(parser.getJSONfromURL(RECENT)))
			for (Comment c : p.getId().equals(postId) ? p.getmComments() : new ArrayList<Comment>())
				comments.add(c.getName() + ": " + c.getContent());
		return comments;
	}

	@Test
	public void postMenuSharesTheArticle() throws Exception {
		PostActivity post = openFirstPost();
		shadowOf(post).clickMenuItem(R.id.menu_articolo_share);
		Intent share = nextStarted(post);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The post's share item sends the article's image address as plain text.
		assertEquals("http://news-portal.example/wp-content/uploads/foto-114.jpg",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void livePageShowsTheRewrittenContent() throws Exception {
		HomeActivity home = home();
		tapMenu(home, "Stazioni Meteo Live");
		Intent intent = nextStarted(home);
		// The live screen receives the page id in the PAGE extra.
		assertEquals("1539", intent.getStringExtra(PKG + "PAGE"));
		// livePage waits until the screen has added its WebView as the layout's second child.
		String html = shadowOf(livePage(intent)).getLastLoadDataWithBaseURL().data;
		// Station links are rewritten to absolute addresses, and the station detail block is
		// hidden.
		assertTrue(html.contains("<a href=\"http://meteo-portal.example/pag/getStation.php?source=CT01\">Catania</a>"));
		assertTrue(html.contains("<div id=\"dettaglioStazione\" style=\"display:none\">"));
	}

	@Test
	public void meteoLiveShowsItsAddress() {
		String url = "http://meteo-portal.example/live/stazione.php?id=CT01";
		MeteoLiveActivity meteo = start(MeteoLiveActivity.class,
				new Intent(Intent.ACTION_VIEW).putExtra(PKG + "URL", url));
		WebView page = (WebView) ((ViewGroup) meteo.findViewById(R.id.llMeteoLive)).getChildAt(0);
		// MeteoLiveActivity loads the address from its URL extra as it is.
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void galleryShowsThePhotosetAndOpensTheLargeImage() throws Exception {
		HomeActivity home = home();
		tapMenu(home, "Etna in foto");
		GridLayoutActivity gallery = start(GridLayoutActivity.class, nextStarted(home));
		GridView grid = (GridView) gallery.findViewById(R.id.grid_view);
		// The adapter is set only after the photoset has loaded, so waiting for it waits for the
		// download.
		await(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		// Each grid item is the address string of that photo's thumbnail.
		assertEquals("http://farm9.staticflickr.com/7403/1003_cc33_q.jpg", grid.getAdapter().getItem(2));
		tap(grid, 1);
		Intent share = nextStarted(gallery);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// Tapping a photo opens ShareActivity with an address different from the grid item it
		// tapped.
		assertEquals("http://farm8.staticflickr.com/7402/1002_bb22_z.jpg", share.getStringExtra(PKG + "LINK"));
	}

	@Test
	public void shareShowsTheImageAndSharesItsLink() throws Exception {
		String link = "http://farm8.staticflickr.com/7402/1002_bb22_z.jpg";
		ShareActivity share = start(ShareActivity.class, new Intent().putExtra(PKG + "LINK", link));
		WebView image = (WebView) share.findViewById(R.id.wvShare);
		// The link is placed in the src attribute of an img tag inside HTML the screen builds
		// itself.
		assertTrue(shadowOf(image).getLastLoadDataWithBaseURL().data.contains("src = \"" + link + "\""));
		shadowOf(share).clickMenuItem(R.id.menu_articolo_share);
		Intent send = nextStarted(share);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share menu item sends the same link back as plain text.
		assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void videoPlaylistListsItsVideosAndOpensTheTappedOne() throws Exception {
		HomeActivity home = home();
		tapMenu(home, "Video Etna");
		Intent intent = nextStarted(home);
		// The drawer entry passes the playlist id in the SUB extra that VideoPlayListActivity
		// reads.
		assertEquals("PLabcdefghijklmnopqrstuvwxyz012345", intent.getStringExtra(PKG + "SUB"));
		VideoPlayListActivity videos = start(VideoPlayListActivity.class, intent);
		ListView list = (ListView) videos.findViewById(R.id.listView1);
		await(() -> list.getAdapter() != null);
		// The adapter holds two videos, so the row and the tap below use the second of them.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Colata vista da Zafferana", text(row, R.id.txtRowWeb));
		// Author, " - ", view count and "visualizzazioni", in the format VideoAdapter builds.
		assertEquals("redazione - 830 visualizzazioni", text(row, R.id.tvLink));
		tap(list, 1);
		// Tapping the row opens the watch page of that row's video id.
		assertEquals("http://www.youtube.com/watch?v=vid0000002", nextStarted(videos).getDataString());
	}
}
