/*
 * Runnable that draws one frame of the given engine on whichever thread runs it.
 */
package chris.cooper.androids.pro;

class PresetApplyRunnable implements Runnable {
	PresetApplyRunnable(AndroidsWallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.drawFrame();
	}

	final AndroidsWallpaperEngine engine;
}
