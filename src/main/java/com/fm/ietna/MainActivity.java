package com.fm.ietna;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.lorletec.ietna.R;
import com.fm.ietna.models.AlertDialogManager;
import com.fm.ietna.models.ConnectionDetector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainActivity extends Activity {
	private static final String TAG = "iEtna";
	private ProgressDialog dialog;
	private String pkg;
	private WebView wvMain;
	private AlertDialogManager alert;
	private ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		wvMain = (WebView) findViewById(R.id.wvMain);

		pkg = this.getPackageName();

		// Controllo che esista una connessione per far partire l'applicazione
		// con il recupero del risultato
		// per il recupero della connessione hoc reato una classe
		// "ConnectionDetector"
		cd = new ConnectionDetector(getApplicationContext());
		// AlertDialogManager sarà la classe in cui svluppiamo l'alertdialog qui
		// di avviso per la connessione
		alert = new AlertDialogManager();

		// controllo che esista una connessione con Internet
		if (!cd.isConnectingToInternet()) {
			// Internet non è connesso
			alert.showAlertDialog(MainActivity.this,
					"Errore di connessione",
					"E' necessaria una connesione ad Internet", false);

		} else {
			dialog = new ProgressDialog(MainActivity.this);
			new LoadAsync().execute();
		}

	}

	/**
	 * AsynTask Loader Post search
	 * 
	 */
	private class LoadAsync extends AsyncTask<Void, Void, String> {
		String result = "";

		@Override
		protected String doInBackground(Void... params) {

			try {
				// Per poter lavorare con gli asynctask, si devono creare i
				// seguenti oggetti:
				// client http per poter contattare il webserver
				HttpClient httpclient = new DefaultHttpClient();
				// ...oggetto del tipo HttpPost per poter andare ad eseguire la
				// chiamata sul server in particolare
				HttpPost httppost = new HttpPost(
						"http://meteo-portal.example/?json=get_recent_post&cat=");
				// ...utilizziamo l'oggetto client per poter eseguire la chiamata
				// cosi configurata
				HttpResponse httpresponse = httpclient.execute(httppost);
				// Andiamo a recuperare il contenuto della Response dal server
				HttpEntity resEntity = httpresponse.getEntity();
				// trasformiamo la HttpEntity in una stringa
				result = EntityUtils.toString(resEntity);

			} catch (Exception e) {
				Log.e(TAG, "LoadAsync(),Exception: " + e);
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// Dopo che il task ha terminato la sua esecuzione in background
		// passiamo il risultato alla HomeActivity
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// chiudiamo la progressbar una volta che abbiamo finito di
			// aggiornare il contenuto
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			} catch (Exception e) {

			}

			Intent intent = new Intent(getApplicationContext(),
					HomeActivity.class);
			intent.putExtra(pkg + "result", result);
			startActivity(intent);

			finish();

		}

	
	}

}
