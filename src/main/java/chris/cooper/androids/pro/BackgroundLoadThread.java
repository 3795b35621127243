package chris.cooper.androids.pro;

/**
 * Initializes the wallpaper engine off the calling thread, then closes the
 * progress dialog and schedules a redraw.
 */
class BackgroundLoadThread extends Thread {

	final AndroidsWallpaperEngine task;

	/**
	 * 
	 * @param ea
	 *            The Android wallpaper Engine.
	 */
	BackgroundLoadThread(AndroidsWallpaperEngine ea) {
		task = ea;
	}

	@Override
	public void run() {
		// Runs first, so the progress dialog stays up and no frame is posted until it returns.
		task.initialize();

		if (LiveWallpaperSettings.progressDialog.isShowing())
			LiveWallpaperSettings.progressDialog.dismiss();

		LiveWallpaperSettings.handler
				.post(LiveWallpaperSettings.refreshRunnable);

		// Only sets visible, never clears it.
		if (task.isVisible())
			task.visible = true;

		task.androids.handler.post(task.drawRunnable);
	}
}
