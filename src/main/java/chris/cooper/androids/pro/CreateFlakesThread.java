package chris.cooper.androids.pro;

/**
 * Creates all flakes anew, then redraws if the engine is visible.
 */
class CreateFlakesThread extends Thread {

	final AndroidsWallpaperEngine engine;

	CreateFlakesThread(AndroidsWallpaperEngine engine) {
		this.engine = engine;

	}

	@Override
	public void run() {
		// Replaces all entries 0 to 99, so Androids.sprites must hold at least 100.
		for (int i = 0; i < 100; i++) {
			Androids.sprites[i] = new DriftingSprite(Androids.random,
					engine.resources);
		}

		if (engine.visible) {
			engine.androids.handler.post(engine.drawRunnable);
		}
	}

}
