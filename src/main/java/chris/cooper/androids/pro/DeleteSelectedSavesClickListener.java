package chris.cooper.androids.pro;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Deleta do armazenamento todas predefinições selecionadas
 * do dialdo de gerenciamento de predefinições.
 * @see chris.cooper.androids.pro.LoadSaveClickListener
 */
class DeleteSelectedSavesClickListener implements DialogInterface.OnClickListener {
	
	final LiveWallpaperSettings settings;
	
	DeleteSelectedSavesClickListener(LiveWallpaperSettings settings) {
		this.settings = settings;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// presetChecked follows the rows of the delete list, filteredPresetNames.
		for(int i = 0; i < settings.presetChecked.length; i++) {
			if (settings.presetChecked[i]) {
				settings.deletePresetFile(settings.filteredPresetNames[i]);
			}
		}
		// Runs only after the loop, once every checked preset has been deleted.
		settings.setupPresetDialogs();
		Toast.makeText(settings.getApplicationContext(), R.string.bg_custom_success, Toast.LENGTH_LONG).show();
	}
}
