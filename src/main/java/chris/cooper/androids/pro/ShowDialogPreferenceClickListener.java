/*
 * Preference click handler for randomizing the settings. When isIdle is set, as the engine does
 * after a hand edit, it shows randomizeDialog to confirm first. Otherwise it shows the progress
 * dialog, unless fast mode is on, and randomizes at once.
 */
package chris.cooper.androids.pro;

import android.preference.Preference;

class ShowDialogPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final LiveWallpaperSettings settings;

	ShowDialogPreferenceClickListener(final LiveWallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
    public boolean onPreferenceClick(final Preference p) {
        if (LiveWallpaperSettings.isIdle) {
        	settings.randomizeDialog.show();
        } else {
            try {
				if (!Androids.fastMode) {
					LiveWallpaperSettings.progressDialog.show();
				}
		    } catch (final Throwable e) {
				e.printStackTrace();
		    }
        	settings.randomizeSettings();
        }
        return true;
    }

}
