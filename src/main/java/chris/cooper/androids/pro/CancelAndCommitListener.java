/*
 * Dialog button handler that cancels the dialog and then commits the preference edits gathered in
 * the settings screen's shared editor.
 */
package chris.cooper.androids.pro;

import android.content.DialogInterface;

class CancelAndCommitListener implements DialogInterface.OnClickListener {
	CancelAndCommitListener(LiveWallpaperSettings liveWallpaperSettings) {
		settings = liveWallpaperSettings;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		settings.prefsEditor.commit();
	}

	final LiveWallpaperSettings settings;
}
