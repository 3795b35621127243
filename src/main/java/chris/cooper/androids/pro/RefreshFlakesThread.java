package chris.cooper.androids.pro;

/**
 * Gives every flake a new position, creating missing ones, then redraws if
 * the engine is visible.
 */
class RefreshFlakesThread extends Thread {

	final AndroidsWallpaperEngine engine;

	RefreshFlakesThread(AndroidsWallpaperEngine engine) {
		this.engine = engine;

	}

	@Override
	public void run() {
		for (int i = 0; i < 100; i++) {
			// Existing sprites keep their object and only get a new position. Null slots get a new
			// sprite, so all 100 are set after the loop.
			if (Androids.sprites[i] != null)
				Androids.sprites[i].randomizePosition(Androids.random);
			else
				Androids.sprites[i] = new DriftingSprite(
						Androids.random, engine.resources);
		}

		if (engine.visible) {
			engine.androids.handler.post(engine.drawRunnable);
		}
	}
}
