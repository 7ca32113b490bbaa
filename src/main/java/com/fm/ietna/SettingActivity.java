/*
 * Edits the commenter name, mail and site, plus a push-notification switch, all stored as strings
 * in the "IEPref" preferences that PostActivity reads when it sends a comment. onCreate wires both
 * buttons, then loads the stored values into the text fields and sets the toggle button's label.
 * The save button writes all three text fields and the current notification flag, and resets the
 * last-check value to 0. The toggle flips the flag and writes only that key.
 */
package com.fm.ietna;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorletec.ietna.R;

public class SettingActivity extends ActionBarActivity {

	private EditText etNome, etMail, etSito;
	private Button btnSalva, btnNotifiche;

	/**
	 * _notifiche holds the text "true" or "false"; checks use equals("true"), so any other stored
	 * value counts as off.
	 */
	private String _nome, _mail, _sito, _notifiche;

	private static final String TA_PREFERENCES = "IEPref";
	private static final String TEXT_NOME_KEY = "nome";
	private static final String TEXT_MAIL_KEY = "mail";
	private static final String TEXT_SITO_KEY = "sito";
	private static final String TEXT_NOTIFICHE_KEY = "notifiche";
	/**
	 * Key for a long value; the only write in this class sets it to 0 when the text fields are
	 * saved.
	 */
	private static final String DATETIME_LAST_CHECK_KEY = "datetimeLastChek";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		this.setTitle("Impostazioni");

		etNome = (EditText) findViewById(R.id.etNome);
		etMail = (EditText) findViewById(R.id.etMail);
		etSito = (EditText) findViewById(R.id.etWeb);

		btnSalva = (Button) findViewById(R.id.btnSalva);
		btnNotifiche = (Button) findViewById(R.id.btnnotifiche);

		// Salva i dati inseriti nelle preferenze
		btnSalva.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savePreferencesData(etNome.getText().toString(), etMail
						.getText().toString(), etSito.getText().toString());
				Toast.makeText(getApplicationContext(), "Info salvate",
						Toast.LENGTH_SHORT).show();
			}
		});

		btnNotifiche.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click handlers can only run after onCreate has loaded _notifiche; on a first run
				// the default "true" means the first tap switches notifications off.
				if (_notifiche.equals("true")) {
					_notifiche = "false";
					btnNotifiche.setText("Attiva notifiche push");
					Toast.makeText(getApplicationContext(),
							"Notifiche disattivate", Toast.LENGTH_SHORT).show();

				} else {
					_notifiche = "true";
					btnNotifiche.setText("Disattiva notifiche push");
					Toast.makeText(getApplicationContext(),
							"Notifiche attivate", Toast.LENGTH_SHORT).show();
				}

				// Writes only the notification key, so unsaved edits in the text fields are not
				// stored by this button.
				savePreferencesData();
			}
		});

		// Must come before the label check below, because _notifiche is null until this call loads
		// it.
		updatePreferencesData();

		if (_notifiche.equals("true")) {

			btnNotifiche.setText("Disattiva notifiche push");

		} else {

			btnNotifiche.setText("Attiva notifiche push");

		}

		etNome.setText(_nome);
		etMail.setText(_mail);
		etSito.setText(_sito);

	}

	private void updatePreferencesData() {

		SharedPreferences settings = getSharedPreferences(TA_PREFERENCES,
				MODE_PRIVATE);

		_nome = settings.getString(TEXT_NOME_KEY, "");
		_mail = settings.getString(TEXT_MAIL_KEY, "");
		_sito = settings.getString(TEXT_SITO_KEY, "");
		// Defaults to "true", so notifications count as on until the user turns them off.
		_notifiche = settings.getString(TEXT_NOTIFICHE_KEY, "true");
	}

	private void savePreferencesData(String textNome, String textMail,
			String textSito) {

		SharedPreferences settings = getSharedPreferences(TA_PREFERENCES,
				MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		editor.putString(TEXT_NOME_KEY, textNome);
		editor.putString(TEXT_MAIL_KEY, textMail);
		editor.putString(TEXT_SITO_KEY, textSito);
		// Rewrites the current flag as well, so saving the text fields keeps the toggle's state.
		editor.putString(TEXT_NOTIFICHE_KEY, _notifiche);
		editor.putLong(DATETIME_LAST_CHECK_KEY, 0);
		// commit writes synchronously and returns only once the values are stored.
		editor.commit();

	}

	private void savePreferencesData() {

		SharedPreferences settings = getSharedPreferences(TA_PREFERENCES,
				MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		editor.putString(TEXT_NOTIFICHE_KEY, _notifiche);
		editor.commit();
	}

}
