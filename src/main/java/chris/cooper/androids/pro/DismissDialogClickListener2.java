/*
 * Closes whatever dialog it is attached to when the button is clicked, dismissing it without
 * touching any settings.
 */
package chris.cooper.androids.pro;

import android.content.DialogInterface;

/**
 * Fecha / destroi qualquer coisa que estiver na tela.
 */
class DismissDialogClickListener2 implements DialogInterface.OnClickListener {
	
	final LiveWallpaperSettings settings;
	
	DismissDialogClickListener2(LiveWallpaperSettings settings) {
		this.settings = settings;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		// Unlike cancel(), dismiss() closes the dialog without firing its cancel listener.
		dialog.dismiss();
	}
}
