package chris.cooper.androids.pro;

/**
 * Creates all flakes anew, then redraws if the engine is visible.
 */
class CreateFlakesThread extends Thread {

	final AndroidsWallpaperEngine task;

	CreateFlakesThread(AndroidsWallpaperEngine ea) {
		task = ea;

	}

	@Override
	public void run() {
		// Replaces all entries 0 to 99, so Androids.sprites must hold at least 100.
		for (int i = 0; i < 100; i++) {
			Androids.sprites[i] = new DriftingSprite(Androids.random,
					task.resources);
		}

		if (task.visible) {
			task.androids.handler.post(task.drawRunnable);
		}
	}

}
