/*
 * Runs the main screen: a navigation drawer whose entries come from the server, and a paged list
 * of posts that opens a detail screen on tap. onCreate starts LoadMenuAsync to fill the drawer and
 * LoadPostsAsync to fill the list. A drawer tap in DrawerItemClickListener does one of three
 * things: it rebuilds the drawer at another level, starts another activity, or sets urlPost,
 * urlMore and TitlePage and reloads the list. Scrolling to the end runs loadMoreListItems on a
 * plain thread, which fetches page count from urlMore and hands it to returnRes on the UI thread.
 * The fields urlPost, urlMore, nCategory, exclCategorie, count and loadingMore are shared by these
 * paths, so a drawer choice must set them before LoadPostsAsync runs.
 */
package com.fm.ietna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletec.ietna.R;
import com.fm.ietna.menudrawer.NsMenuAdapter;
import com.fm.ietna.menudrawer.NsMenuItemModel;
import com.fm.ietna.models.ItemMenu;
import com.fm.ietna.models.ItemMenuDrawer;
import com.fm.ietna.models.JSONParser;
import com.fm.ietna.models.Post;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Extends the support ActionBarActivity so getSupportActionBar() and
 * supportInvalidateOptionsMenu() are available to the drawer toggle and the title updates.
 */
public class HomeActivity extends ActionBarActivity {

	/**
	 * Root drawer container; its listener is mDrawerToggle, which changes the action bar title as
	 * the drawer opens and closes.
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer's ListView; each menu load replaces its adapter and click listener, so it always
	 * shows a single menu level.
	 */
	private ListView mDrawerList;
	private CustomActionBarDrawerToggle mDrawerToggle;
	/**
	 * Container into which LoadSchermataVideo adds a newly built WebView.
	 */
	private RelativeLayout rlHome;
	/**
	 * lvPosts carries footerView as its last row, so its item count is always one more than the
	 * number of posts.
	 */
	private ListView lvPosts, lvPostsWeb;
	/**
	 * Found in the layout at start; the Home entry hides it, and LoadSchermataVideo points it at a
	 * new WebView.
	 */
	private WebView wvHome;
	/**
	 * Inflated once in onCreate and kept as the last row of lvPosts; the item click handler skips
	 * that position.
	 */
	private View footerView;
	
	/**
	 * Rebuilt by every LoadPostsAsync; returnRes appends later pages to whichever adapter is
	 * current.
	 */
	private PostsAdapter postAdapter;    //Il nostro adattatore
    public ImageLoader imageLoader;
    /**
     * Raw string passed in by the launching intent under the key pkg + "result".
     */
    private String listapost;
    /**
     * Package name used as the prefix of every intent extra key here, so receiving activities must
     * read the same prefixed keys.
     */
    private String pkg;
    /**
     * URL of the first page of the current list; the empty string makes LoadPostsAsync fill in the
     * recent-posts address.
     */
    private String urlPost = "";
    /**
     * Prefix for further pages; loadMoreListItems appends count (and a category filter) to it.
     */
    private String urlMore = "";
    /**
     * Title shown in the action bar whenever the drawer closes; drawer choices change it before
     * reloading.
     */
    private String TitlePage = "iEtna";
    /**
     * Category filter from the settings API, refreshed at the start of each LoadPostsAsync and
     * appended as "&cat="; empty when that request fails.
     */
    private String exclCategorie;
    /**
     * objectID of the last tapped drawer row, "0" at start; loadMoreListItems only checks it for
     * "199" to drop the category filter.
     */
    private String nCategory;
    int sdk;
    
    private static final String TAG = "iEtna";
    
    //Query Parser
    private JSONParser parser;
    
    //Lista News
    private List<Post> listaPost;
    
    // Variabili per gestione preferenze condivise
    private static final String TA_PREFERENCES = "IEPref";
    /**
     * Preference keys under which the newest post's id and publication time are stored.
     */
    private static final String ID_LAST_ART_KEY = "lastArt";
    private static final String DATETIME_LAST_CHECK_KEY = "datetimeLastChek";
	
    /**
     * Stores the first post of a loaded list as the latest article; called from
     * LoadPostsAsync.onPostExecute on the UI thread.
     */
    private void savePreferencesData(String idLastArt,
			long lastCheck) {
		// Mode 0 is MODE_PRIVATE, so only this app reads the file.
		SharedPreferences prefs = getSharedPreferences(TA_PREFERENCES, 0);
		SharedPreferences.Editor editor = prefs.edit();
		// Concatenating with "" turns a null id into the text "null" rather than failing.
		editor.putString(ID_LAST_ART_KEY, "" + idLastArt);
		editor.putLong(DATETIME_LAST_CHECK_KEY, lastCheck);

		// commit() writes synchronously on the calling thread and returns a success flag, which is
		// ignored here.
		editor.commit();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		setTitle(TitlePage);
		
		pkg = getPackageName();
		Intent intent = getIntent();
		// Read from the intent extra keyed with the package-name prefix.
		listapost = intent.getStringExtra(pkg+"result");
		
		// Enabling the Home button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Together with the toggle, this makes the action bar's home icon open and close the
		// drawer.
		getSupportActionBar().setHomeButtonEnabled(true);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		 
		//Lista Menu Laterale
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		  
		//Lista News
		lvPosts = (ListView) findViewById(R.id.lvPosts);
		
		lvPostsWeb = (ListView) findViewById(R.id.lvPostsweb);
		rlHome = (RelativeLayout) findViewById(R.id.rlHome);
		
		wvHome = (WebView) findViewById(R.id.wvHome);
		
		//Parser News e menù laterale
		parser = new JSONParser();
		
	    imageLoader = ImageLoader.getInstance();
		
		// Parent id "0" asks for the top level, and the same "0" makes onPostExecute add the fixed
		// Home, Social, Impostazioni and Info rows.
		new LoadMenuAsync().execute("0");
		
		mDrawerToggle = new CustomActionBarDrawerToggle(HomeActivity.this,  mDrawerLayout);
		// Registering the toggle as listener is what drives the title switch in
		// onDrawerOpened/onDrawerClosed.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		// Starts as "0" so the equals check in loadMoreListItems never meets null.
		nCategory = "0";
		
		// urlMore gets the recent-posts page prefix, while urlPost stays empty so LoadPostsAsync
		// builds the first-page URL itself.
		urlMore = "http://news-portal.example/?json=get_recent_post&page=";
			
		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				   inflate(R.layout.listfooter, null, false);
			// The footer is added before any adapter is set, as ListView requires on older
			// platform versions.
			lvPosts.addFooterView(footerView);
		
		new LoadPostsAsync().execute();
		
	}
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        mDrawerToggle.onConfigurationChanged(newConfig);
	    }
	 
	    @Override
	    protected void onPostCreate(Bundle savedInstanceState) {
	        super.onPostCreate(savedInstanceState);
	        mDrawerToggle.syncState();
	    }
	 
	    
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.home, menu);
			return true;
		}
		
		
		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			 @SuppressWarnings("unused")
			boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
			return super.onPrepareOptionsMenu(menu);
		}
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        if (mDrawerToggle.onOptionsItemSelected(item)) {
	            return true;
	        }
	 
	        return super.onOptionsItemSelected(item);
	    }
	 
	    /**
	     * Handles drawer taps by reading the row's data back from its hidden TextViews rather than
	     * from the adapter. Fixed link values are tested first, then parentID/objectID values,
	     * then the position-0 Home check, so the row layout must contain all five view ids.
	     */
	    private class DrawerItemClickListener implements ListView.OnItemClickListener {
	        @Override
	        public void onItemClick(AdapterView parent, View view, int position, long id) {
	           
	        	// aggiorna l'elemento selezionato
	            mDrawerList.setItemChecked(position, true);
	            
	        	TextView tvRowMenu = (TextView) view.findViewById(R.id.txtRowMenu);
				String titleMenu = tvRowMenu.getText().toString();
				
				TextView tvParentID = (TextView) view.findViewById(R.id.tvParentID);
				String parentID = tvParentID.getText().toString();
				
				TextView tvLink = (TextView) view.findViewById(R.id.tvLink);
				String link = tvLink.getText().toString();
				
				TextView tvObjectID = (TextView) view.findViewById(R.id.tvObjectID);
				String objectID = tvObjectID.getText().toString();
				
				TextView tvSubtitle = (TextView) view.findViewById(R.id.tvSubtitle);
				String subTitle = tvSubtitle.getText().toString();
				
				// Set for every tap, including fixed entries such as Social or Back, so it holds
				// whatever the tapped row's tvObjectID showed.
				nCategory = objectID;
				// Used only for "#" entries: the tapped objectID becomes the parentID of the next
				// menu level.
				String params[] = {objectID};
				
				// Back rebuilds the top level and reopens the drawer so the new level is visible
				// at once.
				if (link != null && link.equals("Back")) {
				    new LoadMenuAsync().execute("0");
				    mDrawerLayout.openDrawer(mDrawerList);
				}
				else if (link != null && link.equals( "Lascia recensione")) {
					// Opens the app's store listing for this package.
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
					startActivity(marketIntent);
				}
				else if (link != null && link.equals("Condividi")) {
					// Wrapped in a chooser so the user picks the app to share with.
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					startActivity(Intent.createChooser(sharingIntent, "Condividi"));
					}
				else if (link != null && link.equals("Seguici")) {
					// The dialog is final so its own button listener can dismiss it; the three
					// text rows each open a fixed web page with ACTION_VIEW.
					final Dialog dialog = new Dialog(HomeActivity.this);
					dialog.setContentView(R.layout.custom_dialog_social);
					
					TextView tvF = (TextView) dialog.findViewById(R.id.tvFacebook);
					tvF.setOnClickListener(new View.OnClickListener() {
						  @Override
						  public void onClick(View v) {
						    Intent iF = new Intent(Intent.ACTION_VIEW, 
						    		Uri.parse("https://www.facebook.com/examplepage"));
						    startActivity(iF);
						  }
						});
					
					TextView tvT = (TextView) dialog.findViewById(R.id.tvTwitter);
					tvT.setOnClickListener(new View.OnClickListener() {
						  @Override
						  public void onClick(View v) {
						    Intent iT = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_app"));
						    startActivity(iT);
						  }
						});
					
					TextView tvW = (TextView) dialog.findViewById(R.id.tvIetna);
					tvW.setOnClickListener(new View.OnClickListener() {
						  @Override
						  public void onClick(View v) {
						    Intent iW = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.news-portal.example"));
						    startActivity(iW);
						  }
						});
					
					Button btA = (Button) dialog.findViewById(R.id.btnAnnulla);
					btA.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}});
					
					
					
					dialog.setTitle("Seguici");
					dialog.show();
					}
				else if (link != null && link.equals("Contattaci")) {
					// Email intent with one fixed recipient and an empty subject and body, also
					// shown through a chooser.
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "info@news-portal.example" });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					startActivity(Intent.createChooser(emailIntent, "Contatti"));
					}
				else if (link != null && link.equals("Impostazioni")) {
					// The drawer is closed before settings open, so it is shut when the user
					// returns.
					mDrawerLayout.closeDrawer(mDrawerList);
					Intent setting = new Intent(getApplicationContext(), SettingActivity.class);
					startActivity(setting);
					
				}
	        	
	        	else if (link != null && link.equals("Info")) {
	        		Intent infoIntent = new Intent(getApplicationContext(), InfoActivity.class);
	        		startActivity(infoIntent);
	        	} else if (link != null && link.equals("Social")) {
					// Social builds its submenu from local resources, not from the server.
					new LoadSubMenuAsync().execute();
				} else if (link != null && link.equals("#")) {
					// A "#" link marks an entry with children: its objectID is requested as the
					// parentID of the next level.
					new LoadMenuAsync().execute(params);
				} else {

					// The checks below are separate if statements, so each one is tested for every
					// tap that reaches this branch.
					if (parentID != null && parentID.equals("1889")) {
						
						// Under parentID "1889", objectID "199" reloads the post list with a
						// category URL; any other child opens LiveActivity.
						if (objectID != null && objectID.equals("199")) {
							// mi apre pagina News Ingv
							mDrawerLayout.closeDrawer(mDrawerList);
							// Applied to the action bar by onDrawerClosed, which the closeDrawer
							// call above triggers.
							TitlePage = "News Ingv CT";
							urlPost = "http://news-portal.example/?json=get_category_posts&id=199";
							urlMore = "http://news-portal.example/?json=get_category_posts&id=199&page=";
							new LoadPostsAsync().execute();
						} else {
							// mi apre le pagine Live
							mDrawerLayout.closeDrawer(mDrawerList);
							// LiveActivity receives the objectID as PAGE and the row's title as
							// TITLE.
							Intent live = new Intent(getApplicationContext(), LiveActivity.class);
							live.putExtra(pkg+"PAGE", objectID);
							live.putExtra(pkg+"TITLE", titleMenu);
							startActivity(live);
						}
					}
					
					// objectIDs "1539", "1552" and "1555" open LiveActivity the same way, whatever
					// their parentID.
					if (objectID != null && objectID.equals("1539")) {
						// mi apre Live
						mDrawerLayout.closeDrawer(mDrawerList);
						Intent live = new Intent(getApplicationContext(), LiveActivity.class);
						live.putExtra(pkg+"PAGE", objectID);
						live.putExtra(pkg+"TITLE", titleMenu);
						startActivity(live);
					}
					
					if (objectID != null && objectID.equals("1552")) {
						// mi apre Live
						mDrawerLayout.closeDrawer(mDrawerList);
						Intent live = new Intent(getApplicationContext(), LiveActivity.class);
						live.putExtra(pkg+"PAGE", objectID);
						live.putExtra(pkg+"TITLE", titleMenu);
						startActivity(live);
					}
					
					if (objectID != null && objectID.equals("1555")) {
						// mi apre Live
						mDrawerLayout.closeDrawer(mDrawerList);
						Intent live = new Intent(getApplicationContext(), LiveActivity.class);
						live.putExtra(pkg+"PAGE", objectID);
						live.putExtra(pkg+"TITLE", titleMenu);
						startActivity(live);
					}
					
					// "111" and "113" open the image grid with a fixed id string in the OBJECTID
					// extra, and leave the drawer open.
					if (objectID != null && objectID.equals("111")) {
						// Mi apre la griglia di immagini
						Intent grid = new Intent(getApplicationContext(), GridLayoutActivity.class);
						grid.putExtra(pkg+"OBJECTID", "72157638414898454");
						grid.putExtra(pkg+"TITLE", titleMenu);
						startActivity(grid);
					} else if (objectID != null && objectID.equals("113")) {
						// Mi apre la griglia di immagini
						Intent grid = new Intent(getApplicationContext(), GridLayoutActivity.class);
						grid.putExtra(pkg+"OBJECTID", "72157628028245781");
						grid.putExtra(pkg+"TITLE", titleMenu);
						startActivity(grid);
					} else if (objectID != null && objectID.equals("13")) {
						mDrawerLayout.closeDrawer(mDrawerList);
						TitlePage = "Foto del giorno";
						// exclCategorie is passed as "&cat="; it is null until the first
						// LoadPostsAsync has run, so the URL can end in "null".
						urlPost = "http://news-portal.example/?json=get_category_posts&id=13&cat="+exclCategorie+"";
						// urlMore carries no filter here; loadMoreListItems appends "&cat="
						// because nCategory is "13", not "199".
						urlMore = "http://news-portal.example/?json=get_category_posts&id=13&page=";
						new LoadPostsAsync().execute();
					} else if (objectID != null && objectID.equals("1")) {
						mDrawerLayout.closeDrawer(mDrawerList);
						TitlePage = "News";
						urlPost = "http://news-portal.example/?json=get_category_posts&id=1&cat="+exclCategorie+"";
						urlMore = "http://news-portal.example/?json=get_category_posts&id=1&page=";
						new LoadPostsAsync().execute();
					} else if (objectID != null && objectID.equals("622")) {
						// "622", "126" and "128" open VideoPlayListActivity; SUB is the row's
						// subtitle, which LoadMenuAsync trims to its last 34 characters.
						mDrawerLayout.closeDrawer(mDrawerList);
						Intent video = new Intent(getApplicationContext(), VideoPlayListActivity.class);
						video.putExtra(pkg+"PAGE", objectID);
						video.putExtra(pkg+"TITLE", titleMenu);
						video.putExtra(pkg+"SUB", subTitle);
						startActivity(video);
					} else if (objectID != null && objectID.equals("126")) {
						mDrawerLayout.closeDrawer(mDrawerList);
						Intent video = new Intent(getApplicationContext(), VideoPlayListActivity.class);
						video.putExtra(pkg+"PAGE", objectID);
						video.putExtra(pkg+"TITLE", titleMenu);
						video.putExtra(pkg+"SUB", subTitle);
						startActivity(video);
					} else if (objectID != null && objectID.equals("128")) {
						mDrawerLayout.closeDrawer(mDrawerList);
						Intent video = new Intent(getApplicationContext(), VideoPlayListActivity.class);
						video.putExtra(pkg+"PAGE", objectID);
						video.putExtra(pkg+"TITLE", titleMenu);
						video.putExtra(pkg+"SUB", subTitle);
						startActivity(video);
					}

				}

				// Position 0 reloads the home list only for the Home entry, first at the top level.
				// In a submenu the first row is a server entry whose action has run above.
				switch (position) {

				case 0:
					if (link == null || !link.equals("Home")) {
						break;
					}
					
					TitlePage = "iEtna";
					urlPost = "http://news-portal.example/?json=get_recent_post&cat="+exclCategorie+"";
					urlMore = "http://news-portal.example/?json=get_recent_post&page=";
					// Hiding the WebView and showing the list makes the reloaded posts the visible
					// content.
					wvHome.setVisibility(View.GONE);
					lvPosts.setVisibility(View.VISIBLE);
					new LoadPostsAsync().execute();
					mDrawerLayout.closeDrawer(mDrawerList);
					break;

				default:
					break;
				}
	        }
	    }

	 
	    /**
	     * Drawer toggle using the ic_drawer indicator, with ns_menu_open and app_name as the open
	     * and close descriptions.
	     */
	    private class CustomActionBarDrawerToggle extends ActionBarDrawerToggle {
	        public CustomActionBarDrawerToggle(Activity activity,
	                DrawerLayout drawerLayout){
	            super(activity, drawerLayout, R.drawable.ic_drawer, R.string.ns_menu_open,
	                    R.string.app_name);
	        }
	 
	        @Override
	        public void onDrawerClosed(View view) {
	            // Restores TitlePage, which is how a title set by a drawer choice reaches the
	            // action bar.
	            getSupportActionBar().setTitle(TitlePage);
	            // calling onPrepareOptionsMenu()
	            supportInvalidateOptionsMenu();
	        }
	 
	        @Override
	        public void onDrawerOpened(View drawerView) {
	            // While the drawer is open the bar shows the open-menu string instead of the page
	            // title.
	            getSupportActionBar().setTitle(getString(R.string.ns_menu_open));
	            // calling onPrepareOptionsMenu()
	            supportInvalidateOptionsMenu();
	        }
	    }


	/**
	 * Binds Post objects to row_posts rows; the layout resource is 0 because getView inflates each
	 * row itself.
	 */
	private class PostsAdapter extends ArrayAdapter<Post> {

		private final LayoutInflater mLayoutInflater;

		public PostsAdapter(HomeActivity activity) {
			super(activity, 0);

			mLayoutInflater = LayoutInflater.from(activity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflation and view lookups happen only for new rows; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.row_posts,
						parent, false);
				ViewHolder holder = new ViewHolder();
				holder.tvTitolo = (TextView) convertView
						.findViewById(R.id.tvTitoloPost);
				holder.tvData = (TextView) convertView.findViewById(R.id.tvData);
				holder.ivPost = (ImageView) convertView.findViewById(R.id.ivPost);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
				holder.tvExcerpt = (TextView) convertView.findViewById(R.id.tvExcerpt);
				holder.wvPost = (WebView) convertView.findViewById(R.id.wvPost);
				holder.tvIDPost = (TextView) convertView.findViewById(R.id.tvIDPost);
				holder.tvUrlPost = (TextView) convertView.findViewById(R.id.tvURLPost);
				holder.tvCommPost = (TextView) convertView.findViewById(R.id.tvCommPost);

				convertView.setTag(holder);
			}

			// Every field below is rewritten on each bind, so a recycled row never shows data from
			// its previous post.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			Post post = getItem(position);
			
			holder.tvTitolo.setText(post.getTitle());
			holder.tvData.setText(post.getDate());
			
			// WebView settings are applied on every bind, recycled rows included.
			WebSettings webSettings = holder.wvPost.getSettings();
			webSettings.setUseWideViewPort(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setLoadWithOverviewMode(true);
			// The row WebView takes no focus, clicks or long clicks, so taps fall through to the
			// ListView's item click listener.
			holder.wvPost.setFocusable(false);
			holder.wvPost.setClickable(false);
			holder.wvPost.setFocusableInTouchMode(false);
			holder.wvPost.setLongClickable(false);
			
			holder.wvPost.getSettings()
					.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
			
			
	
			// Screen width in pixels, written as the img width attribute.
			Display display = getWindowManager().getDefaultDisplay(); 
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			
			// htmlEncode escapes quotes, angle brackets and ampersands so the address cannot end
			// the src attribute early; String.valueOf turns a null thumbnail into "null".
			String thumbSrc = TextUtils.htmlEncode(String.valueOf(post.getThumbnail()));
			
			int sdk = Build.VERSION_CODES.KITKAT;
			 if (sdk == Build.VERSION_CODES.KITKAT) {
			// The thumbnail is shown as a small inline HTML page; with a null base URL, the image
			// loads only from an absolute address.
			holder.wvPost.loadDataWithBaseURL(null,
					"<!DOCTYPE html><html><body style = \"text-align:center\"><img src=\""+ thumbSrc +"\" alt=\"\" width=\""+width+"\"></body></html>",
					"text/html", "UTF-8", null);
			} else {
			holder.wvPost.loadDataWithBaseURL(null,
					"<!DOCTYPE html><html><body style = \"text-align:center\"><img src=\""+ thumbSrc +"\" alt=\"\"></body></html>",
					"text/html", "UTF-8", null);	
			}
			 holder.wvPost.setClickable(false);
			
			holder.tvExcerpt.setText(post.getExcerpt());
			holder.tvContent.setText(post.getContent());
			// The id, thumbnail and comments are written into hidden TextViews because the item
			// click listener reads them back from the row.
			holder.tvIDPost.setText(post.getId());
			// tvURLPost receives the thumbnail address, and the click handler passes that text on
			// as the URL extra.
			holder.tvUrlPost.setText(post.getThumbnail());
			
			// Builds one HTML block per comment: bold name, content, "on" and date, then a blank
			// line. For example, two comments give two blocks each ending in "<br><br>"; no
			// comments give "".
			String comments="";
			
			for (int i=0; i<post.getmComments().size(); i++)
			{
				
				comments = comments + "<b>" + post.getmComments().get(i).getName() + "</b><br>"
						+ post.getmComments().get(i).getContent() + "<br>"+ "<b>on </b>"+
						post.getmComments().get(i).getDate() + "<br><br>";	
				
			}
			holder.tvCommPost.setText(comments);
			
			return convertView;
		}

	}

	/**
	 * Caches row subviews so getView does not call findViewById on recycled rows.
	 */
	private static class ViewHolder {
		TextView tvTitolo, tvData, tvExcerpt, tvContent, tvIDPost, tvUrlPost, tvCommPost;
		ImageView ivPost;
		//WebView
		WebView wvPost;

	}
	
	protected static final int OFFSET = 10;
	/**
	 * Page number last requested: LoadPostsAsync resets it to 1 and onScroll raises it before each
	 * extra fetch.
	 */
	private int count = 1;
	/**
	 * Set true on the UI thread before a fetch thread starts and cleared by returnRes on the UI
	 * thread, so onScroll runs at most one page fetch at a time.
	 */
	boolean loadingMore = false;
	private Thread thread;
    
	/**
	 * Runs on a background thread and posts returnRes when done. With count 3 and nCategory other
	 * than "199", the request is urlMore + "3" + "&cat=" + exclCategorie.
	 */
	private Runnable loadMoreListItems = new Runnable() {
        @Override
        public void run() {
           
				parser = new JSONParser();
				String json = "";
				
				// With nCategory "199", urlMore already names the category and the filter is left
				// off.
				if (nCategory.equals("199")) {			
				json = parser.getJSONfromURL(urlMore+count);
				} else {
					json = parser.getJSONfromURL(urlMore+count+"&cat="+ exclCategorie +"");
				}
				
				// Shared field handed to returnRes; it is replaced, not appended to, on each
				// fetch.
				listaPost = parser.getPostsfromJson(json);
                     
                     //Calling method to update the Adapter
                     runOnUiThread(returnRes);
                 
        }
    };

    /**
     * Runs on the UI thread and appends the fetched page to postAdapter.
     */
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {
            
                //checking length of the new data is greater then 0
                if(listaPost != null && listaPost.size() > 0){
                    
                        // Each post is added in server order after the existing rows, and before
                        // the footer.
                        for(int i=0;i<listaPost.size();i++){
                                
                                //Adding data to the Adapter
                                
                                postAdapter.add(listaPost.get(i));
                                
                            }
                        
                }else{
                    
                        //No new data: removing the ScrollListener
                        lvPosts.setOnScrollListener(null);
                        
                }
                
                // loadingMore is cleared only after the adapter is updated, so onScroll sees the
                // new total before another fetch can start.
                postAdapter.notifyDataSetChanged();
                
                //Now we can again start loading more data
                loadingMore = false;
        }
    };
	
  //Task asyncrono per la gestione delle categorie di menu
  	private class LoadMenuAsync extends AsyncTask<String, Void, ItemMenuDrawer[]> {

  		/**
  		 * Collects the parsed entries; onPostExecute reads this field rather than the task's
  		 * return value.
  		 */
  		private List<ItemMenuDrawer> lista = new ArrayList<ItemMenuDrawer>();

  		/**
  		 * Parent id of the requested level; "0" means the top level and selects the fixed rows
  		 * added in onPostExecute.
  		 */
  		private String p="0";

  		@Override
  		protected ItemMenuDrawer[] doInBackground(String... params) {
  			// Exactly one parameter is expected: the parent id.
  			p = params[0];

  				try {
  					
  			    HttpClient httpclient = new DefaultHttpClient();
  			    // The parent id is sent in the query string of a POST request.
  			    HttpPost httppost = new HttpPost("http://news-portal.example/?ietnablog=ietnapagemenu&parentID="+p+"");
  			    HttpResponse httpresponse = httpclient.execute(httppost);
  			    HttpEntity resEntity = httpresponse.getEntity();
  			    String result = EntityUtils.toString(resEntity); 
  			    
  			    ObjectMapper mapper = new ObjectMapper();
  	            // Unknown JSON properties are ignored, so extra server fields do not stop
  	            // deserialization.
  	            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  	            // path() returns a missing node when "menu" is absent, and its element iterator is
  	            // empty, which leaves lista empty.
  	            JsonNode nameNode = mapper.readTree(result).path("menu");
  	        	Iterator<JsonNode> ite = nameNode.getElements();
  	        	while (ite.hasNext()) {
  	        		JsonNode node = ite.next();
  	        		ItemMenuDrawer im = mapper.readValue(node, ItemMenuDrawer.class);
  	        		lista.add(im);
  	        		}
  			  			
  			} catch (Exception e) {
  				 // Any network or parse error is only logged; entries parsed before the failure
  				 // stay in lista.
  				 Log.e(TAG, "LoadAsync(),Exception: "+e);
  				
  			}
  			return null;
  		}

  		@Override
  		protected void onPreExecute() {
  			super.onPreExecute();
  		}

  		@Override
  		protected void onPostExecute(ItemMenuDrawer[] result) {
  			super.onPostExecute(result);
  			
  			// Builds the rows for the drawer: top level is Home, server entries, then Social,
  			// Impostazioni and Info; a submenu is server entries, then Indietro. The icons come
  			// from menuHomeIcon indexes 0 to 4, so that array needs at least five names.
  			ItemMenu itemMenu = new ItemMenu();
  			List<ItemMenu> lstMenu = new ArrayList<ItemMenu>();
  			
  			//Array delle immagini da associare ai submenù
  	        String[] menuItemsIcon = getResources().getStringArray(R.array.menuHomeIcon);
  			
  					// Home must be row 0, because DrawerItemClickListener reloads the home list
  					// only for position 0 with link "Home".
  					if (p.equals("0")) {
  						//Inserisco il tasto home dentro il menu
  						itemMenu.setTitle("Home");
  						itemMenu.setmIDicon(getResources().getIdentifier(menuItemsIcon[0], "drawable", getApplicationContext().getPackageName()));
  						itemMenu.setParentID("0");
  						itemMenu.setLink("Home");
  						
  						lstMenu.add(itemMenu);
  					}
  					
  					for (int i = 0; i < lista.size(); i++) {

  						itemMenu = new ItemMenu();
  						itemMenu.setTitle(lista.get(i).getName());
  						itemMenu.setLink(lista.get(i).getLink());
  						itemMenu.setParentID(lista.get(i).getParentID());
  						// Server entries have no drawable id; their icon is given by address
  						// instead.
  						itemMenu.setmIDicon(0);
  						itemMenu.setUrlIcon(lista.get(i).getThumb());
  						itemMenu.setObjectID(lista.get(i).getObjectID());
  						// Only subtitles longer than 34 characters are kept, trimmed to their last
  						// 34; a 50-character subtitle becomes substring(16, 50). Shorter ones are
  						// not set at all.
  						int end = lista.get(i).getSubtitle().length();
  						if (end > 34) {
  						String strID = lista.get(i).getSubtitle().substring(end-34, end);
  						itemMenu.setSubtitle(strID);
  						}
  						
  						lstMenu.add(itemMenu);
  						}
  					
  					if (p.equals("0")) {
  				
  					itemMenu = new ItemMenu();
  					itemMenu.setTitle("Social");
  					itemMenu.setmIDicon(getResources().getIdentifier(menuItemsIcon[1], "drawable", getApplicationContext().getPackageName()));
  					itemMenu.setParentID("0");
  					itemMenu.setLink("Social");
  					lstMenu.add(itemMenu);
  					
  					itemMenu = new ItemMenu();
					itemMenu.setTitle("Impostazioni");
					itemMenu.setmIDicon(getResources().getIdentifier(menuItemsIcon[2], "drawable", getApplicationContext().getPackageName()));
					itemMenu.setParentID("0");
					itemMenu.setLink("Impostazioni");
					lstMenu.add(itemMenu);
	  					
  					itemMenu = new ItemMenu();
					itemMenu.setTitle("Info");
					itemMenu.setmIDicon(getResources().getIdentifier(menuItemsIcon[3], "drawable", getApplicationContext().getPackageName()));
					itemMenu.setParentID("0");
					itemMenu.setLink("Info");
					lstMenu.add(itemMenu);
  					
  					} else {
  						itemMenu = new ItemMenu();
						itemMenu.setTitle("Indietro");
						itemMenu.setmIDicon(getResources().getIdentifier(menuItemsIcon[4], "drawable", getApplicationContext().getPackageName()));
						itemMenu.setParentID("0");
						itemMenu.setLink("Back");
						lstMenu.add(itemMenu);
  					}
  					
  					// A new adapter replaces the previous level entirely.
  					NsMenuAdapter adapter = new NsMenuAdapter(getApplicationContext());
  							
  					// DrawerItemClickListener reads each row's parentID back from its tvParentID
  					// view.
  					for(ItemMenu item : lstMenu){
						  String title = item.getTitle();
						  int id_icon = item.getIDicon();
						  String parentID = item.getParentID();
						  String link = item.getLink();
						  String iconUrl = item.getUrlIcon();
						  String objectID = item.getObjectID();
						  NsMenuItemModel mItem = new NsMenuItemModel(title, id_icon);
						  mItem.parentID = parentID;
						  mItem.iconUrl = iconUrl;
						  mItem.link = link;
						  mItem.objectID = objectID;
						  mItem.subtitle = item.getSubtitle();
						  adapter.add(mItem);
						  }
  					

  					mDrawerList.setAdapter(adapter);
  					
  					// The click listener is reset with the adapter so the new rows dispatch
  					// through DrawerItemClickListener.
  					mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
  			
  		}

  	}
  	
  	/**
  	 * Loads the first page of the list named by urlPost and replaces the list's adapter with it.
  	 */
  	private class LoadPostsAsync extends AsyncTask<Void, Void, List<Post>> {

		@SuppressWarnings("unused")
		private int totCount = 0;

		@Override
		protected List<Post> doInBackground(Void... params)

		{
			// Runs on the background thread and refreshes the shared category filter before any
			// URL is built.
			exclCategorie = getExcludeCategories();
					
			// Only the first load at start has no urlPost yet: it gets the recent-posts URL here.
			// The drawer sets urlPost itself for every later list.
			if (urlPost.equals("")) {
				urlPost = "http://news-portal.example/?json=get_recent_post&cat="+exclCategorie+"";
				}
				
		
			String r = parser.getJSONfromURL(urlPost);
			// The parsed posts are returned as they come; onPostExecute iterates them directly.
			List<Post> lista = parser.getPostsfromJson(r);
			return lista;

		}

		@Override
		protected void onPostExecute(List<Post> result) {
			super.onPostExecute(result);
			
			
			// A new adapter discards any pages loaded earlier for the previous list.
			postAdapter = new PostsAdapter(HomeActivity.this);
			// A list loaded afresh pages again from its page 2.
			count = 1;
			
			for (int i = 0; i < result.size(); i++) {
				postAdapter.add(result.get(i));
				
				if (i == 0) {
					// Only the first post, the newest in server order, is stored as the latest
					// article.
					savePreferencesData(result.get(i).getId(), result.get(i).getDataPubmills());
				}
				
			}
			
			// The footer added in onCreate stays attached across adapter changes.
			lvPosts.setAdapter(postAdapter);
			
	        // A new scroll listener is attached on every load, which restores paging after
	        // returnRes has removed it.
	        lvPosts.setOnScrollListener(new AbsListView.OnScrollListener() {
	            @Override
	            public void onScrollStateChanged(AbsListView view, int scrollState) {
	                
	            }
	 
	            @Override
	            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
	                    int totalItemCount) {
	            	            	
	                //what is the bottom iten that is visible
	                int lastInScreen = firstVisibleItem + visibleItemCount;
	 
	                //is the bottom item visible & not loading more already ? Load more !
	                if((lastInScreen == totalItemCount) && !(loadingMore) ){
	                      // count starts at 1 and is raised before the first fetch, so the first
	                      // extra load asks for page 2.
	                      count++;
	                      //Setting loadingMore as true before the thread starts
	                      loadingMore = true;
	                      // A plain Thread is used; its result comes back through runOnUiThread in
	                      // loadMoreListItems.
	                      thread =  new Thread(null, loadMoreListItems);
	                      thread.start();
	                      
	                     
	                }
	            }
	        });
	        
			lvPosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	
                	// The last position is the footer. With 10 posts and a count of 11, positions
                	// 0 to 9 open PostActivity and position 10 is ignored.
                	if(position < lvPosts.getCount() - 1){
                	
                // Values are read back from the row's TextViews that getView filled.
                TextView txtTitolo = (TextView)view.findViewById(R.id.tvTitoloPost);	
                String title = txtTitolo.getText().toString();
                
                TextView txtData = (TextView)view.findViewById(R.id.tvData);	
                String data = txtData.getText().toString();
                
                TextView txtcontent = (TextView)view.findViewById(R.id.tvContent);	
                String content = txtcontent.getText().toString();
                
                TextView txtExContent = (TextView)view.findViewById(R.id.tvExcerpt);	
                String excerpt = txtExContent.getText().toString();
                
                TextView txtUrl = (TextView)view.findViewById(R.id.tvURLPost);	
                String url = txtUrl.getText().toString();
                
                TextView txtCommenti = (TextView)view.findViewById(R.id.tvCommPost);	
                String comm = txtCommenti.getText().toString();
                
                TextView txtPostId = (TextView)view.findViewById(R.id.tvIDPost);	
                String postId = txtPostId.getText().toString();
                
                //code x gestire l'apertura della pagina di dettaglio notizia 
                Intent intent = new Intent(getApplicationContext(), PostActivity.class);
                // Extras use the package-name prefix, which PostActivity must read with the same
                // keys.
                intent.putExtra(pkg+"CONTENT", content);
                intent.putExtra(pkg+"TITOLO", title);
                intent.putExtra(pkg+"DATA", data);
                intent.putExtra(pkg+"EXCERPT", excerpt);
                intent.putExtra(pkg+"URL", url);
                intent.putExtra(pkg+"COMMENTI", comm);
                intent.putExtra(pkg+"POSTID", postId);
                startActivity(intent);
                	}
                
                }
});      
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
  	
  	}
  	
	//Task asyncrono per recuoerare i links interni o esterni dei menù
			private class LoadSubMenuAsync extends
					AsyncTask<String, Void, List<com.fm.ietna.models.Menu>> {

				@Override
				protected List<com.fm.ietna.models.Menu> doInBackground(
						String... params) {

					List<com.fm.ietna.models.Menu> lista = new ArrayList<com.fm.ietna.models.Menu>();

					try {

						// Each string becomes both title and link, so the dispatch in
						// DrawerItemClickListener matches on that same text.
						String[] array = getResources().getStringArray(
								R.array.menuSocial);

						for (int i = 0; i < array.length; i++) {
							com.fm.ietna.models.Menu menu = new com.fm.ietna.models.Menu();
							menu.setName(array[i]);
							menu.setmLink(array[i]);
							lista.add(menu);
						}

					} catch (Exception e) {
						// A resource error leaves the list empty or partial; it is only logged.
						Log.e(TAG, "LoadSubMenuAsync(),Exception: " + e);
					}

					return lista;
				}

				@Override
				protected void onPostExecute(List<com.fm.ietna.models.Menu> result) {
					super.onPostExecute(result);

					// Array delle immagini da associare ai submenù
					String[] menuItemsIcon = getResources().getStringArray(
							R.array.menuSocialIcon);

					List<ItemMenu> lstMenu = new ArrayList<ItemMenu>();

					// menuSocialIcon is indexed in step with menuSocial, so it needs at least as
					// many entries, and at least five for the Indietro icon.
					for (int i = 0; i < result.size(); i++) {

						ItemMenu itemMenu = new ItemMenu();
						itemMenu.setTitle(result.get(i).getName());
						itemMenu.setLink(result.get(i).getmLink());
						itemMenu.setmIDicon(getResources().getIdentifier(menuItemsIcon[i], "drawable", getApplicationContext().getPackageName()));

						lstMenu.add(itemMenu);
					}

					// Indietro carries link "Back", which DrawerItemClickListener answers by
					// reloading the top level.
					ItemMenu itemMenu = new ItemMenu();
					itemMenu.setTitle("Indietro");
					itemMenu.setmIDicon(getResources().getIdentifier(menuItemsIcon[4], "drawable", getApplicationContext().getPackageName()));
					itemMenu.setParentID("0");
					itemMenu.setLink("Back");
					lstMenu.add(itemMenu);

					NsMenuAdapter adapter = new NsMenuAdapter(
							getApplicationContext());
					
					for(ItemMenu item : lstMenu){
						  String title = item.getTitle();
						  int id_icon = item.getIDicon();
						  String parentID = item.getParentID();
						  String link = item.getLink();
						  // Backslashes in the icon address are turned into forward slashes.
						  String iconUrl = item.getUrlIcon().replace("\\", "/");
						  String objectID = item.getObjectID();
						  NsMenuItemModel mItem = new NsMenuItemModel(title, id_icon);
						  mItem.parentID = parentID;
						  mItem.iconUrl = iconUrl;
						  mItem.link = link;
						  mItem.objectID = objectID;
						  mItem.isBack = item.isBack();
						  mItem.subtitle = item.getSubtitle();
						  adapter.add(mItem);
						  }

					mDrawerList.setAdapter(adapter);

					mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
					// The drawer is opened so the new submenu is shown at once.
					mDrawerLayout.openDrawer(mDrawerList);
				}

			}
			
			
			// Task asyncrono per caricare il contenuto di una pagina in una WebView
			private class LoadSchermataVideo extends
					AsyncTask<String, Void, Post> {

				@Override
				protected Post doInBackground(String... params) {

					String p = params[0];

					String result = parser
							.getJSONfromURL("http://news-portal.example/?json=get_page&id="
									+ p);
					// The page JSON is parsed into a Post, whose content holds the page's HTML.
					Post post = parser.postFromJson(result);

					return post;
				}

				@Override
				protected void onPostExecute(Post result) {
					super.onPostExecute(result);

					// getContent() is loaded without a base URL, so relative links in the page do not
					// resolve.
					final String r = result.getContent();

					// The WebView is built in a Runnable queued to the UI thread, as views must be
					// created and attached there.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Each run creates another WebView and adds it to rlHome; wvHome then
							// refers to the newest one.
							wvHome = new WebView(HomeActivity.this);
							wvHome.setVisibility(View.VISIBLE);
							WebSettings ws = wvHome.getSettings();
							ws.setBuiltInZoomControls(false);
							ws.setUseWideViewPort(true);
							ws.setJavaScriptEnabled(true);
							// JavaScript, new windows and DOM storage are enabled so scripted page
							// content can run.
							ws.setSupportMultipleWindows(true);
							ws.setJavaScriptCanOpenWindowsAutomatically(true);
							ws.setLoadsImagesAutomatically(true);
							ws.setLightTouchEnabled(true);
							ws.setDomStorageEnabled(true);
							ws.setLoadWithOverviewMode(true);
							wvHome.loadDataWithBaseURL(null, r, "text/html", "UTF-8", null);
							rlHome.addView(wvHome);
						}
					});

				}

			}
	
		/**
		 * Runs on the calling thread, here LoadPostsAsync's background thread, and returns the
		 * filter string parsed from the settings API.
		 */
		private String getExcludeCategories() {
			
			String cat = "";
			
			
			try {
				String res = parser.getJSONfromURL("http://news-portal.example/?ietnablog=settings-api");
				cat = parser.ExcludeCategories(res);
				
			} catch (Exception e) {
				// On any failure the filter stays "", so callers append an empty "&cat=" value.
				Log.e(TAG, "getExcludeCategories(),Exception: "+e);
			}			
			
			return cat;
		
		}
		
}
