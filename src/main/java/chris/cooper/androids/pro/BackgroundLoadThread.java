package chris.cooper.androids.pro;

/**
 * Initializes the wallpaper engine off the calling thread, then closes the
 * progress dialog and schedules a redraw.
 */
class BackgroundLoadThread extends Thread {

	final AndroidsWallpaperEngine engine;

	/**
	 * 
	 * @param engine
	 *            The Android wallpaper Engine.
	 */
	BackgroundLoadThread(AndroidsWallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		// Runs first, so the progress dialog stays up and no frame is posted until it returns.
		engine.initialize();

		if (LiveWallpaperSettings.progressDialog.isShowing())
			LiveWallpaperSettings.progressDialog.dismiss();

		LiveWallpaperSettings.handler
				.post(LiveWallpaperSettings.refreshRunnable);

		// Only sets visible, never clears it.
		if (engine.isVisible())
			engine.visible = true;

		engine.androids.handler.post(engine.drawRunnable);
	}
}
