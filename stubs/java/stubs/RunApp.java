/*
 * Stand-in for the device: starts the app's launcher, MainActivity, under Robolectric against the
 * stand-in servers (StandInServer), follows it to HomeActivity as the tests do and prints what the
 * home screen shows. Run it with the README's start command; `mvn test` leaves it out.
 */
package stubs;

import android.widget.ListAdapter;

import com.fm.ietna.AppTest;
import com.fm.ietna.HomeActivity;
import com.fm.ietna.models.Post;

import org.junit.Test;

public class RunApp extends AppTest {

	@Test
	public void start() throws Exception {
		HomeActivity home = home();
		System.out.println("Title:  " + home.getSupportActionBar().getTitle());
		ListAdapter rows = posts(home).getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItem(i) instanceof Post)
				System.out.println("Post:   " + ((Post) rows.getItem(i)).getDate() + "  " + ((Post) rows.getItem(i)).getTitle());
		for (String entry : menu(home))
			System.out.println("Menu:   " + entry);
	}
}
