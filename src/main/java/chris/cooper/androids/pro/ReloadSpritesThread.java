package chris.cooper.androids.pro;

/**
 * Reloads the background off the calling thread, then closes the progress
 * dialog and schedules a redraw.
 */
class ReloadSpritesThread extends Thread {

	final AndroidsWallpaperEngine task;

	ReloadSpritesThread(AndroidsWallpaperEngine ea) {
		task = ea;

	}

	@Override
	public void run() {

		// Runs before the progress dialog is dismissed.
		task.loadBackground();

		if (LiveWallpaperSettings.progressDialog.isShowing())
			LiveWallpaperSettings.progressDialog.dismiss();

		// Any throwable from the visibility check or the post is printed and dropped, so the
		// thread still ends normally.
		try {
			if (task.isVisible())
				task.visible = true;
			task.androids.handler.post(task.drawRunnable);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
