/*
 * Shows the videos of one playlist and opens the tapped one. onCreate reads the title and playlist
 * id from intent extras whose keys are the package name followed by "TITLE" and "SUB", then starts
 * LoadPlayListAsync. The task shows a progress dialog, downloads and parses the feed on a
 * background thread through JSONParser, and then fills the list with VideoAdapter on the main
 * thread. The task's callbacks read parser, listView1 and dialog, so onCreate must set them before
 * the task is started.
 */
package com.fm.ietna;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletec.ietna.R;
import com.fm.ietna.models.JSONParser;
import com.fm.ietna.models.PlaylistInfo;

import java.util.List;

public class VideoPlayListActivity extends ActionBarActivity {

	private static final String TAG = "iEtna";
	private String pkg;
	private String playlistID;
	private ListView listView1;
	private JSONParser parser;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		// The extra keys are built on the package name, so the sender must use the same prefix
		// (the tests use PKG + "SUB").
		pkg = getPackageName();

		// recuperiamo i parametri passati all'activity: titolo e id della playlist
		Intent intent = getIntent();
		setTitle(intent.getStringExtra(pkg + "TITLE"));
		playlistID = intent.getStringExtra(pkg + "SUB");

		parser = new JSONParser();
		listView1 = (ListView) findViewById(R.id.listView1);
		// The dialog belongs to this activity's context; LoadPlayListAsync shows it before the
		// download and dismisses it after.
		dialog = new ProgressDialog(VideoPlayListActivity.this);

		// Started last, because the task's callbacks use the fields assigned above.
		new LoadPlayListAsync().execute();
	}

	/**
	 * AsynTask Loader dei video della playlist
	 */
	private class LoadPlayListAsync extends AsyncTask<Void, Void, List<PlaylistInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// onPreExecute runs on the main thread before doInBackground, so the dialog is visible
			// for the whole download.
			dialog.setMessage("Loading.....");
			dialog.show();
		}

		@Override
		protected List<PlaylistInfo> doInBackground(Void... params) {
			// Runs off the main thread. The playlist id goes into the path, and the query asks for
			// version 2 of the feed in JSON form.
			String json = parser.getJSONfromURL("http://gdata.youtube.com/feeds/api/playlists/"
					+ playlistID + "?v=2&alt=json");
			// Parsing also happens here, so the main thread only receives the finished list in
			// onPostExecute.
			return parser.getPlaylistfromJson(json);
		}

		@Override
		protected void onPostExecute(List<PlaylistInfo> result) {
			super.onPostExecute(result);

			// Each load builds a new adapter. Items are added in feed order, so a list position
			// equals the item's index in result.
			VideoAdapter adapter = new VideoAdapter(VideoPlayListActivity.this);
			adapter.addAll(result);
			listView1.setAdapter(adapter);

			// il tocco apre il video
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter's item at the tapped position is the PlaylistInfo of that row.
					// Its video id becomes the v parameter of the watch address that ACTION_VIEW
					// opens.
					PlaylistInfo video = (PlaylistInfo) parent.getItemAtPosition(position);
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.youtube.com/watch?v=" + video.getVideoID())));
				}
			});

			// Dismissal runs only while the dialog is still showing. Any exception is logged and
			// ignored, so a failed dismiss cannot stop this step after the list is already set.
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			} catch (Exception e) {
				Log.e(TAG, "LoadPlayListAsync(),Exception: " + e);
			}
		}
	}

	/* Alimentazione lista con titolo, autore, visualizzazioni e miniatura */
	private class VideoAdapter extends ArrayAdapter<PlaylistInfo> {
		private final LayoutInflater mLayoutInflater;

		public VideoAdapter(VideoPlayListActivity activity) {
			// Resource 0 is passed because getView inflates its own row layout.
			super(activity, 0);
			mLayoutInflater = LayoutInflater.from(activity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row is inflated only when there is no recycled view. The holder is stored as the
			// view's tag, so later calls skip the findViewById lookups.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.row_web, parent, false);
				holder = new ViewHolder();
				holder.tvTitolo = (TextView) convertView.findViewById(R.id.txtRowWeb);
				holder.wvThumb = (WebView) convertView.findViewById(R.id.wvImgWeb);
				holder.tvInfo = (TextView) convertView.findViewById(R.id.tvLink);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PlaylistInfo video = getItem(position);

			holder.tvTitolo.setText(video.getTitle());
			// The info line joins author, " - ", view count and the Italian word for views; for
			// example, "redazione" and "830" give "redazione - 830 visualizzazioni".
			holder.tvInfo.setText(video.getAuthor() + " - " + video.getViewCount() + " visualizzazioni");
			// The thumbnail is a web address loaded into a WebView; the SINGLE_COLUMN layout fits
			// the image to the view's width.
			holder.wvThumb.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			holder.wvThumb.loadUrl(video.getThumbnail());
			// The WebView is neither focusable nor clickable, so taps on it reach the list row and
			// fire its item click.
			holder.wvThumb.setFocusable(false);
			holder.wvThumb.setClickable(false);

			return convertView;
		}
	}

	private static class ViewHolder {
		TextView tvTitolo;
		TextView tvInfo;
		WebView wvThumb;
	}
}
