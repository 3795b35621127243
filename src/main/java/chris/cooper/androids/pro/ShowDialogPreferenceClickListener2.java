/*
 * Opens the settings' save-preset dialog when the preference is clicked, and returns true to
 * report that the click has been handled.
 */
package chris.cooper.androids.pro;

import android.preference.Preference;

class ShowDialogPreferenceClickListener2 implements
		Preference.OnPreferenceClickListener {
	ShowDialogPreferenceClickListener2(LiveWallpaperSettings desiredSettings) {
		settings = desiredSettings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		settings.savePresetDialog.show();
		return true;
	}

	final LiveWallpaperSettings settings;
}
