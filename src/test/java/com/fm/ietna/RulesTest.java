/*
 * Checks the rules that the job tests rest on: how each parser treats missing or malformed input,
 * how Post cleans its text and reads its date, and which screen each link or drawer row leads to.
 * Parser tests call JSONParser and HTMLParser directly on inline JSON and HTML. Routing tests call
 * the WebViewClient or the scroll listener directly and read the intents that follow. The paging
 * tests check that loads are not repeated and that each list counts its own pages.
 */
package com.fm.ietna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;

import com.fm.ietna.models.HTMLParser;
import com.fm.ietna.models.JSONParser;
import com.fm.ietna.models.Photoset;
import com.fm.ietna.models.PlaylistInfo;
import com.fm.ietna.models.Post;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules, branches and error paths the jobs rest on. */
public class RulesTest extends AppTest {

	private final JSONParser parser = new JSONParser();

	@Test
	public void startWithoutNetworkOnlyWarns() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionDetector reports no connection, so the launcher only
		// shows the alert.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Errore di connessione", shadowOf(alert).getTitle());
		assertEquals("E' necessaria una connesione ad Internet", shadowOf(alert).getMessage());
		// Nothing is started, so the app stays on the launcher.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void postsParserKeepsThePostsBeforeAMalformedOne() {
		// good is a complete post; its second copy lacks the comments key.
		String good = "{\"id\":\"1\",\"type\":\"post\",\"slug\":\"a\",\"url\":\"u\",\"title\":\"T\",\"title_plain\":\"T\","
				+ "\"content\":\"c\",\"excerpt\":\"e\",\"date\":\"2026-01-02 03:04:00\",\"thumbnail\":\"t\",\"comments\":[]}";
		List<Post> posts = parser.getPostsfromJson("{\"posts\":[" + good + "," + good.replace(",\"comments\":[]", "")
				+ "," + good + "]}");
		// Only the first post is kept. The third is also dropped though it is complete, so parsing
		// ends at the first malformed post and keeps what came before.
		assertEquals(1, posts.size());
		assertEquals(0, posts.get(0).getmComments().size());
		// Text that is not JSON, and the result of fetching from an unknown host, both give an
		// empty list instead of an exception.
		assertEquals(0, parser.getPostsfromJson("<html>error</html>").size());
		assertEquals(0, parser.getPostsfromJson(parser.getJSONfromURL("http://unknown-host.example/")).size());
	}

	@Test
	public void pageSettingsPlaylistAndPhotosetParsersFallBackOnMissingParts() {
		// A page response without a post still gives a Post whose fields are empty strings.
		Post page = parser.postFromJson("{\"status\":\"error\"}");
		assertEquals("", page.getId());
		assertEquals("", page.getContent());
		// ExcludeCategories returns "" when the key it looks for is missing.
		assertEquals("", parser.ExcludeCategories("{\"other\":{}}"));

		// A template entry whose two %s slots take the video id and the thumbnail array; each
		// entry has two authors.
		String entry = "{\"media$group\":{\"yt$videoid\":{\"$t\":\"%s\"},\"media$thumbnail\":[%s]},\"title\":{\"$t\":\"T\"},"
				+ "\"author\":[{\"name\":{\"$t\":\"A\"}},{\"name\":{\"$t\":\"B\"}}],\"yt$statistics\":{\"viewCount\":\"7\"}}";
		List<PlaylistInfo> videos = parser.getPlaylistfromJson("{\"feed\":{\"entry\":[" + String.format(entry, "v1",
				"{\"url\":\"http://i/1.jpg\"},{\"url\":\"http://i/2.jpg\"}") + "," + String.format(entry, "v2", "")
				+ "," + String.format(entry, "v3", "{\"url\":\"http://i/3.jpg\"}") + "]}}");
		// Only v1 survives: v2 has an empty thumbnail array, and v3 is dropped too although
		// complete, so parsing ends at v2.
		assertEquals(1, videos.size());
		// The first thumbnail and the first author are taken, and the view count stays text.
		assertEquals(Arrays.asList("v1", "http://i/1.jpg", "A", "7"), Arrays.asList(videos.get(0).getVideoID(),
				videos.get(0).getThumbnail(), videos.get(0).getAuthor(), videos.get(0).getViewCount()));

		// Id, primary and farm are JSON numbers here.
		Photoset set = parser.getPhotoSetFromJson("{\"photoset\":{\"id\":72157,\"primary\":1,\"owner\":\"o\","
				+ "\"ownername\":\"n\",\"photo\":[{\"id\":\"11\",\"secret\":\"s\",\"server\":\"22\",\"farm\":3,"
				+ "\"title\":\"t\",\"isprimary\":\"1\"}]}}");
		assertEquals(1, set.getPhoto().size());
		// The numeric farm comes back as the string "3".
		assertEquals(Arrays.asList("11", "s", "22", "3"), Arrays.asList(set.getPhoto().get(0).getId(),
				set.getPhoto().get(0).getSecret(), set.getPhoto().get(0).getServer(), set.getPhoto().get(0).getFarm()));
	}

	@Test
	public void htmlParserMakesAPostOfEachImageOnlyWithItsAbsoluteAddress() {
		// Mixes an absolute image with alt text, a script, an iframe and a root-relative image.
		String html = "<p><img src=\"http://m.example/a.jpg\" alt=\"Cratere\">"
				+ "<script src=\"http://m.example/s.js\"></script><iframe src=\"http://m.example/f\"></iframe>"
				+ "<img src=\"/img/b.gif\"></p>";
		List<Post> posts = new HTMLParser().postsFromHtml(html, "http://m.example/stazioni/");
		// Only the two img tags become posts; the script and the iframe do not.
		assertEquals(2, posts.size());
		// The title comes from alt and is "" when there is none. The relative path resolves
		// against the base address's host root, and it serves as both the url and the thumbnail.
		assertEquals(Arrays.asList("Cratere", "http://m.example/a.jpg", "http://m.example/a.jpg", "",
				"http://m.example/img/b.gif", "http://m.example/img/b.gif"),
				Arrays.asList(posts.get(0).getTitle(), posts.get(0).getUrl(), posts.get(0).getThumbnail(),
						posts.get(1).getTitle(), posts.get(1).getUrl(), posts.get(1).getThumbnail()));
		// linkFromHtlm returns the same two absolute image addresses.
		assertEquals(Arrays.asList("http://m.example/a.jpg", "http://m.example/img/b.gif"),
				new HTMLParser().linkFromHtlm(html, "http://m.example/stazioni/"));
	}

	@Test
	public void postCleansItsTextAndReadsItsPublishTime() throws Exception {
		Post post = new Post();
		// Numeric entities for curly quotes, the dash, the apostrophe and the double prime become
		// plain ASCII characters.
		post.setTitle("&#8220;Cratere&#8221; &#8211; l&#8217;Etna a 3&#8243;");
		// In content, accented letters become named HTML entities, the no-break space becomes a
		// plain space, and curly quotes and the dash become ASCII.
		post.setContent("Citt\u00e0 \u00e8 gi\u00f9\u00a0l\u2019Etna \u201cvive\u201d \u2013 ok");
		post.setExcerpt("Continua&hellip;");
		assertEquals("\"Cratere\" - l'Etna a 3\"", post.getTitle());
		assertEquals("Citt&agrave; &egrave; gi&ugrave; l'Etna \"vive\" - ok", post.getContent());
		// The ellipsis entity becomes three dots.
		assertEquals("Continua...", post.getExcerpt());
		post.setDataPubmills("2026-12-14 09:00:00");
		// The stored millis equal the same time parsed at minute precision in the default time
		// zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-14 09:00").getTime(),
				post.getDataPubmills());
		// A day-first date string does not match, and the stored value falls to 0.
		post.setDataPubmills("14/12/2026");
		assertEquals(0, post.getDataPubmills());
	}

	@Test
	public void liveRowsOfParent1889OpenTheirPageAndSituazioneStaysAsServed() throws Exception {
		HomeActivity home = home();
		tapMenu(home, "Etna");
		await(() -> menu(home).contains("Situazione"));
		tapMenu(home, "Situazione");
		Intent intent = nextStarted(home);
		// The "Situazione" row opens LiveActivity with page 1600 and its own title as the screen
		// title.
		assertEquals(Arrays.asList(LiveActivity.class.getName(), "1600", "Situazione"), Arrays.asList(
				intent.getComponent().getClassName(), intent.getStringExtra(PKG + "PAGE"),
				intent.getStringExtra(PKG + "TITLE")));
		// The tap starts exactly one screen.
		assertNull(shadowOf(home).getNextStartedActivity());
		String html = shadowOf(livePage(intent)).getLastLoadDataWithBaseURL().data;
		// This page keeps its station links as served, with a rel attribute and no address, unlike
		// the rewritten links of page 1539.
		assertTrue(html.contains("<a rel=\"CT01\">Catania</a>"));
	}

	@Test
	public void liveLinksGoToMeteoLiveTheViewerOrShare() throws Exception {
		Intent intent = new Intent().putExtra(PKG + "PAGE", "1539").putExtra(PKG + "TITLE", "Stazioni Meteo Live");
		WebView page = livePage(intent);
		WebViewClient client = shadowOf(page).getWebViewClient();
		LiveActivity live = (LiveActivity) page.getContext();
		List<String> routes = new ArrayList<String>();
		// One address per route: a live.php page, an xml file, jpg and jpeg in both cases, gif,
		// and png.
		for (String url : new String[] { "http://m.example/live.php?id=1", "http://m.example/b.xml",
				"http://m.example/a.jpg", "http://m.example/a.JPG", "http://m.example/a.jpeg", "http://m.example/a.JPEG",
				"http://m.example/a.gif", "http://m.example/a.png" }) {
			// Every address is handled by the app, so the WebView loads none of them itself.
			assertTrue(client.shouldOverrideUrlLoading(page, url));
			Intent next = nextStarted(live);
			// A screen route is recorded as its class plus the URL and LINK extras joined
			// together, so a missing extra shows as "null"; other routes are recorded as action
			// plus data.
			routes.add(next.getComponent() == null ? next.getAction() + " " + next.getDataString()
					: next.getComponent().getShortClassName() + " " + next.getStringExtra(PKG + "URL")
							+ next.getStringExtra(PKG + "LINK"));
		}
		// live.php goes to MeteoLiveActivity; jpg, jpeg and gif in any case go to ShareActivity;
		// xml and png open with ACTION_VIEW.
		assertEquals(Arrays.asList("com.fm.ietna.MeteoLiveActivity http://m.example/live.php?id=1null",
				"android.intent.action.VIEW http://m.example/b.xml", "com.fm.ietna.ShareActivity nullhttp://m.example/a.jpg",
				"com.fm.ietna.ShareActivity nullhttp://m.example/a.JPG", "com.fm.ietna.ShareActivity nullhttp://m.example/a.jpeg",
				"com.fm.ietna.ShareActivity nullhttp://m.example/a.JPEG", "com.fm.ietna.ShareActivity nullhttp://m.example/a.gif",
				"android.intent.action.VIEW http://m.example/a.png"), routes);
	}

	@Test
	public void newestPostsPublishTimeIsSaved() throws Exception {
		HomeActivity home = home();
		// "datetimeLastChek" holds the newest post's publish time in millis, read with the same
		// minute-precision format.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-14 09:00").getTime(),
				home.getSharedPreferences("IEPref", 0).getLong("datetimeLastChek", 0));
	}

	@Test
	public void categoryListsShowOnlyTheirPostsLessTheExcludedOnes() throws Exception {
		HomeActivity home = home();
		tapMenu(home, "Foto del giorno");
		// A category list shows only that category's posts.
		await(() -> postIds(home).equals(Arrays.asList("113", "108", "104")));
		tapMenu(home, "News");
		// The first page's rows: a list that fits the screen may fetch its next page at once.
		await(() -> postIds(home).size() >= 5
				&& postIds(home).subList(0, 5).equals(Arrays.asList("114", "111", "107", "105", "102")));
	}

	@Test
	public void aListOpenedAfterScrollingAnotherPagesFromPageTwo() throws Exception {
		HomeActivity home = home();
		scrollToEnd(home);
		// The list must be full and loadingMore false, so no load is still running when the list
		// changes.
		await(() -> postIds(home).size() == 12 && !home.loadingMore);
		tapMenu(home, "News");
		await(() -> postIds(home).size() >= 5 && postIds(home).get(1).equals("111"));
		scrollToEnd(home);
		// The first scroll on the News list adds a single row, so the new list has its own page
		// count instead of continuing from where home's paging had reached.
		await(() -> postIds(home).size() == 6);
		assertEquals("100", postIds(home).get(5));
	}

	@Test
	public void twoScrollEventsInARowLoadTheNextPageOnce() throws Exception {
		HomeActivity home = home();
		// The scroll listener is called twice in a row with the last row visible.
		AbsListView.OnScrollListener listener = shadowOf(posts(home)).getOnScrollListener();
		int n = posts(home).getCount();
		listener.onScroll(posts(home), 0, n, n);
		listener.onScroll(posts(home), 0, n, n);
		await(() -> postIds(home).size() >= 10);
		// The first ten rows are two pages in a row with no duplicates, so the second event did
		// not start another load while the first was running.
		assertEquals(Arrays.asList("114", "113", "111", "110", "108", "107", "106", "105", "104", "102"),
				postIds(home).subList(0, 10));
	}
}
