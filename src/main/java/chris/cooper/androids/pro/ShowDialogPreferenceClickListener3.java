package chris.cooper.androids.pro;

import android.preference.Preference;

/**
 * Faz o trampolim da tela de configuracoes para o dialogo
 * de carregamento de predefinicoes.
 */
class ShowDialogPreferenceClickListener3 implements Preference.OnPreferenceClickListener {
	
	final LiveWallpaperSettings settings;
	
	ShowDialogPreferenceClickListener3(LiveWallpaperSettings settings) {
		this.settings = settings;
	}

	/**
	 * Always shows the load dialog, with no preset count check, and reports the click as handled.
	 */
	@Override public boolean onPreferenceClick(Preference preference) {
			settings.loadPresetDialog.show();
			return true;
	}
}
