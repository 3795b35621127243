package chris.cooper.androids.pro;

/**
 * Reloads the background off the calling thread, then closes the progress
 * dialog and schedules a redraw.
 */
class ReloadSpritesThread extends Thread {

	final AndroidsWallpaperEngine engine;

	ReloadSpritesThread(AndroidsWallpaperEngine engine) {
		this.engine = engine;

	}

	@Override
	public void run() {

		// Runs before the progress dialog is dismissed.
		engine.loadBackground();

		if (LiveWallpaperSettings.progressDialog.isShowing())
			LiveWallpaperSettings.progressDialog.dismiss();

		// Any throwable from the visibility check or the post is printed and dropped, so the
		// thread still ends normally.
		try {
			if (engine.isVisible())
				engine.visible = true;
			engine.androids.handler.post(engine.drawRunnable);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
