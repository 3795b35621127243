/*
 * Handles a tap on a preset list row. It closes the list and shows the shared progress dialog. It
 * then gives the chosen name to a PresetLoaderThread, which reads presetName back through this
 * listener.
 */
package chris.cooper.androids.pro;

import android.content.DialogInterface;

/**
 * Carrega a predefinição selecionada pelo usuário.
 * @see chris.cooper.androids.pro.SavesCountPreferenceClickListener
 */
class LoadSaveClickListener implements DialogInterface.OnClickListener {
	
	final LiveWallpaperSettings settings;
	
	LoadSaveClickListener(LiveWallpaperSettings settings) {
		this.settings = settings;
	}
	
	private Thread loader;
	String presetName;

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// `which` indexes presetNames. An empty name neither shows progress nor starts the loader.
		if (!Androids.progressHidden && settings.presetNames[which].length() != 0) {
			LiveWallpaperSettings.progressDialog.show();
		}
		// Set before start() so the loader thread sees the chosen name.
		presetName = settings.presetNames[which];
		loader = new PresetLoaderThread(this);
		if (presetName.length() != 0) { loader.start(); }
	}
}
