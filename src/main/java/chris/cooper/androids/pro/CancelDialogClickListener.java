package chris.cooper.androids.pro;

import android.content.DialogInterface;

/**
 * Cancela e fecha qualquer coisa que estiver na tela.
 */
class CancelDialogClickListener implements DialogInterface.OnClickListener {
	
	final LiveWallpaperSettings settings;
	
	CancelDialogClickListener(LiveWallpaperSettings settings) {
		this.settings = settings;
	}

	/**
	 * cancel() rather than dismiss() also fires any cancel listener set on the dialog.
	 */
	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
