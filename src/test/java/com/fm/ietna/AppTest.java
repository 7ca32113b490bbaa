package com.fm.ietna;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.ietna.menudrawer.NsMenuItemModel;
import com.fm.ietna.models.Post;
import com.lorletec.ietna.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

/** Starts the stand-in servers and joins the screens the way the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final String PKG = "com.lorletec.ietna";

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	protected static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return;
			Thread.sleep(10);
		}
		fail("timed out");
	}

	protected static Intent nextStarted(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The launcher, followed to the home screen it opens, with its list and drawer loaded. */
	protected static HomeActivity home() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeActivity home = start(HomeActivity.class, nextStarted(main));
		await(() -> postIds(home).size() > 0 && drawer(home).getAdapter() != null);
		return home;
	}

	protected static ListView posts(Activity home) {
		return (ListView) home.findViewById(R.id.lvPosts);
	}

	protected static ListView drawer(Activity home) {
		return (ListView) home.findViewById(R.id.list_slidermenu);
	}

	protected static List<String> postIds(Activity home) {
		List<String> ids = new ArrayList<String>();
		ListAdapter adapter = posts(home).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof Post)
				ids.add(((Post) adapter.getItem(i)).getId());
		return ids;
	}

	protected static List<String> menu(Activity home) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = drawer(home).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((NsMenuItemModel) adapter.getItem(i)).title);
		return titles;
	}

	/** Taps a row of a list through the row view its adapter makes, as a touch does. */
	protected static void tap(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	protected static void tapMenu(HomeActivity home, String title) {
		int position = menu(home).indexOf(title);
		assertTrue(title, position >= 0);
		tap(drawer(home), position);
	}

	/** Scrolls the post list to its footer, which asks for the next page. */
	protected static void scrollToEnd(Activity home) {
		posts(home).setSelection(posts(home).getCount() - 1);
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens the live page the intent asks for and gives the WebView that shows it. */
	protected static WebView livePage(Intent intent) throws Exception {
		LiveActivity live = start(LiveActivity.class, intent);
		ViewGroup layout = (ViewGroup) live.findViewById(R.id.linearLayout01);
		await(() -> layout.getChildCount() == 2);
		return (WebView) layout.getChildAt(1);
	}

}
