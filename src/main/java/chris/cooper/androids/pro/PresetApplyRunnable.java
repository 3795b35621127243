package chris.cooper.androids.pro;

/**
 * Only calls drawFrame on the engine, wrapped as a Runnable so the call can be queued.
 */
class PresetApplyRunnable implements Runnable {
	PresetApplyRunnable(AndroidsWallpaperEngine androidsWallpaperEngine) {
		presetSettings = androidsWallpaperEngine;
	}

	@Override
	public void run() {
		presetSettings.drawFrame();
	}

	final AndroidsWallpaperEngine presetSettings;
}
