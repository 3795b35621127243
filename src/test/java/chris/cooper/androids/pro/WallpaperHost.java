/*
 * Stands in for the system wallpaper host by acting as the engine's surface holder, with a bitmap
 * as the surface. On construction it creates the service and its engine, then builds an engine
 * wrapper without running its constructor and sets the preview flag on it. It then puts the
 * wrapper and this holder into the engine's private fields. show must be called before any frame
 * is drawn, since lockCanvas returns null until the bitmap exists. The static helpers flush the
 * main looper, wait for app threads and read or write private fields.
 */
package chris.cooper.androids.pro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Test host hook: plays the part of Android's wallpaper host, which Robolectric leaves out. It
 * binds the app's {@link Androids} service, takes its engine and gives it a preview flag and a
 * surface whose frames land on {@link #screen}.
 */
final class WallpaperHost extends BaseSurfaceHolder {

	/**
	 * Field initialisers run before the constructor body, so the service and engine already exist
	 * when their fields are set.
	 */
	final Androids service = Robolectric.setupService(Androids.class);
	final AndroidsWallpaperEngine engine = (AndroidsWallpaperEngine) service.onCreateEngine();
	Bitmap screen;
	/**
	 * Counts frames posted through unlockCanvasAndPost.
	 */
	int frames;

	WallpaperHost(boolean preview) throws Exception {
		final Class<?> wrapperClass = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
		final Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		// allocateInstance gives a wrapper with no constructor run, so only the fields set here
		// hold values.
		final Object wrapper = ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(wrapperClass);
		set(wrapperClass, wrapper, "mIsPreview", preview);
		set(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
		set(WallpaperService.Engine.class, engine, "mSurfaceHolder", this);
	}

	/** Creates the surface at the given size and shows the wallpaper, as the host does. */
	WallpaperHost show(int width, int height) {
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Follows the order the real host uses: create, surface created, surface sized, then
		// visible.
		engine.onCreate(this);
		engine.onSurfaceCreated(this);
		engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return this;
	}

	/** Runs what is due on the main thread, the posted frame among it. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what is due on the main thread and waits for the app's own threads, until none is left. */
	static void settle() throws InterruptedException {
		boolean waited = true;
		// Loops because joined threads may post main-thread work, and that work may start new
		// threads. It stops only after a pass finds no thread to wait for.
		while (waited) {
			idle();
			waited = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Only threads whose class lives in the app's package match, so plain Thread
				// instances are not waited for. join has no timeout, so a thread that never ends
				// blocks here.
				if (thread.getClass().getName().startsWith("chris.cooper")) {
					thread.join();
					waited = true;
				}
			}
		}
	}

	/** Reads a private field of the app's, such as a sprite's position. */
	static Object get(Object target, String name) throws Exception {
		// Looks only in the target's runtime class, not its superclasses; set takes the declaring
		// type for that reason.
		final Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	/** Sets a private field of the app's or the framework's, such as a sprite's position. */
	static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@Override
	public Canvas lockCanvas() {
		// The canvas draws straight into the bitmap, so frames are readable from screen with no
		// copying.
		return screen == null ? null : new Canvas(screen);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		// Nothing needs to be copied on post, because the pixels are already in the bitmap.
		frames++;
	}

	@Override
	public void onUpdateSurface() {
	}

	@Override
	public void onRelayoutContainer() {
	}

	@Override
	public boolean onAllowLockCanvas() {
		return true;
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public boolean isCreating() {
		return false;
	}
}
