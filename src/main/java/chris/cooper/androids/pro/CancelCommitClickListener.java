/*
 * Dialog button handler that cancels the dialog and then commits whatever edits are pending on the
 * settings screen's shared prefsEditor.
 */
package chris.cooper.androids.pro;

import android.content.DialogInterface;

class CancelCommitClickListener implements DialogInterface.OnClickListener {

	final LiveWallpaperSettings settings;

	CancelCommitClickListener(final LiveWallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
        settings.prefsEditor.commit();
    }
}
