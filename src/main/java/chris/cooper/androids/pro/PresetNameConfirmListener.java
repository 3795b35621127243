/*
 * Handles the confirm button of the preset name prompt. It dismisses the dialog and copies the
 * typed text into settings.currentPresetName. It shows the fail toast for "custombg", the five
 * built-in preset names or an empty name, asks through overwriteDialog when a file of that name
 * already exists, and otherwise calls savePreset.
 */
package chris.cooper.androids.pro;

import android.content.DialogInterface;

	class PresetNameConfirmListener implements DialogInterface.OnClickListener {
		PresetNameConfirmListener(LiveWallpaperSettings liveWallpaperSettings) {
			settings = liveWallpaperSettings;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			settings.currentPresetName = settings.presetNameInput.getText()
					.toString();

			// Names already used by built-in files cannot be taken
			if (settings.currentPresetName.equals("custombg")
					|| settings.currentPresetName.equals("#=-111-=#")
					|| settings.currentPresetName.equals("#=-222-=#")
					|| settings.currentPresetName.equals("#=-333-=#")
					|| settings.currentPresetName.equals("#=-444-=#")
					|| settings.currentPresetName.equals("#=-555-=#")) {
				if (!Androids.toastsDisabled) {
					LiveWallpaperSettings.failToast.show();
				}
			} else if (settings.currentPresetName.length() != 0) {
				// Compares the name with every file in the settings' private files, and returns
				// right after showing overwriteDialog, so a match is never saved without
				// confirmation.
				for (String preset : settings.fileList()) {
					if (settings.currentPresetName.equals(preset)) {
						settings.overwriteDialog.show();
						return;
					}
				}
				// Reached only when no existing file has this name.
				settings.savePreset();
			} else if (!Androids.toastsDisabled) {
				LiveWallpaperSettings.failToast.show();
			}
		}

		final LiveWallpaperSettings settings;
	}
