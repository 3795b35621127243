/*
 * Shows the shared success toast unless toasts are turned off, then calls finish on the settings
 * object it was built with.
 */
package chris.cooper.androids.pro;

class FinishAfterDialogRunnable implements Runnable {
	FinishAfterDialogRunnable(LiveWallpaperSettings liveWallpaperSettings) {
		settings = liveWallpaperSettings;
	}

	@Override
	public void run() {
		if (!Androids.toastsDisabled) {
			LiveWallpaperSettings.successToast.show();
		}
		settings.finish();
	}

	final LiveWallpaperSettings settings;
}
