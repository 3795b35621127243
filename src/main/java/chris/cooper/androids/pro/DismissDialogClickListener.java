/*
 * Dialog button handler that dismisses the dialog, shows the shared progress dialog unless fast
 * mode is on, and then asks the settings screen to randomize.
 */
package chris.cooper.androids.pro;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final LiveWallpaperSettings settings;

	DismissDialogClickListener(final LiveWallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
        // A failure to show the progress dialog is only logged, so randomizing still runs.
        try {
		    if (!Androids.fastMode) {
		        LiveWallpaperSettings.progressDialog.show();
		    }
		} catch (final Throwable e) {
		    e.printStackTrace();
		}
        settings.randomizeSettings();
    }
}
