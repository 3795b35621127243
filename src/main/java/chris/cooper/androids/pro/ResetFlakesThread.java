package chris.cooper.androids.pro;

/**
 * Resets the colour mode of every flake, creating missing ones, then redraws
 * if the engine is visible.
 */
class ResetFlakesThread extends Thread {

	final AndroidsWallpaperEngine engine;

	ResetFlakesThread(AndroidsWallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		for (int i = 0; i < 100; i++) {
			// Existing sprites keep their position and only redo their colour mode. Null slots get
			// a new sprite, so all 100 are set after the loop.
			if (Androids.sprites[i] != null)
				Androids.sprites[i].initColorMode(Androids.random);
			else
				Androids.sprites[i] = new DriftingSprite(
						Androids.random, engine.resources);
		}

		if (engine.visible) {
			engine.androids.handler.post(engine.drawRunnable);
		}
	}
}
