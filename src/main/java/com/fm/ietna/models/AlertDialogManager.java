package com.fm.ietna.models;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorletec.ietna.R;

/**
 * Mostra un AlertDialog con titolo, messaggio e il tasto OK che lo chiude
 */
public class AlertDialogManager {

	/**
	 * @param status esito da mostrare con l'icona (successo o errore); null per nessuna icona
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		if (status != null)
			alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
