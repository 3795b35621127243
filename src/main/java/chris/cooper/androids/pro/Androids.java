/*
 * Runs the live wallpaper. Each engine the system asks for is an AndroidsWallpaperEngine handed
 * this service. The static fields hold state that every engine, the sprites and the settings
 * screen read and write, so a new engine sees the same preferences, sprites and background.
 * prepare refreshes screenBounds from the display metrics and is run again when the screen turns.
 */
package chris.cooper.androids.pro;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import java.util.Random;

/**
 * The live wallpaper service that Android binds. It holds what the engine, the sprites and the
 * settings screen share, and hands each engine it is asked for this service.
 */
public class Androids extends WallpaperService {

	static final WallpaperPreferences preferences = new WallpaperPreferences();

	/**
	 * Always 100 slots. A frame moves only as many as the engine's sprite amount, which is one
	 * more than the stored amount: 9 stored moves slots 0 to 9.
	 */
	static final DriftingSprite[] sprites = new DriftingSprite[100];

	static final Rect screenBounds = new Rect();

	static Random random;

	static BitmapDrawable backgroundDrawable;

	static Bitmap backgroundBitmap;

	static final boolean quietMode = false;

	static final boolean toastsDisabled = false;

	static final boolean progressHidden = false;

	static final boolean fastMode = false;

	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	boolean initialized;

	@Override
	public Engine onCreateEngine() {
		return new AndroidsWallpaperEngine(this);
	}

	/**
	 * Reads the current screen size, which turns with the screen, into screenBounds.
	 */
	void prepare() {
		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenBounds.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
	}
}
