package chris.cooper.androids.pro;

import android.preference.Preference;
import android.widget.Toast;

/**
 * Faz o trampolim da tela de configurações para um diálogo,
 * mostrando a lista de todas as predefinições armazenadas.
 * @see chris.cooper.androids.pro.LoadSaveClickListener
 */
class SavesCountPreferenceClickListener implements Preference.OnPreferenceClickListener {
	
	final LiveWallpaperSettings settings;
	
	SavesCountPreferenceClickListener(LiveWallpaperSettings settings) {
		this.settings = settings;
	}
	
	@Override public boolean onPreferenceClick(Preference preference) {
		// With fewer than six presets listed, a toast replaces the delete dialog and the click is
		// reported as not handled.
		if (settings.listPresets().size() < 6) {
			 Toast.makeText(settings.getApplicationContext(),R.string.noSavesFound, Toast.LENGTH_SHORT).show();
			 return false;
		}
		settings.deletePresetDialog.show();
		return true;
	}
}
