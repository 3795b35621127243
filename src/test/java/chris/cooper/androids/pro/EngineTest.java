/*
 * Drives the wallpaper service and engine under Robolectric through WallpaperHost. Settings are
 * written straight into the shared preferences file the app reads. The checks look at the drawn
 * screen, at Androids' static state and at single sprite fields. Because that state is static and
 * shared, every test reseeds Androids.random and builds a host before asserting. Frames advance
 * only while the main looper is idled, so timing is checked by idling it for a given number of
 * milliseconds.
 */
package chris.cooper.androids.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the settings screen opens in PresetsTest, so edits made here reach
	 * the running engine.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences("chris.cooper.androids.pro", 0);

	@Before
	public void seed() {
		// A fixed seed makes sprite placement and random choices repeat on every run. The robot
		// and planet count in the sprite test depends on it.
		Androids.random = new Random(7);
	}

	/** Settings stored before the engine starts, as a user had left them; alpha 0 hides the sprites. */
	private SharedPreferences.Editor stored(String pattern, int colour) {
		// Motion 6 moves sprites straight and wraps them, as the motion test below shows. The
		// colour goes in as decimal text, the form ColorPickerPreference stores.
		return prefs.edit().putString("physicsTypePref", "6").putString("backgroundPatternTypePref", pattern)
				.putString("backgroundColourPref3", String.valueOf(colour)).putInt("flakesAlphaPref", 0);
	}

	private static void assertColour(int expected, int actual) {
		// Only red, green and blue are compared, each within 2, so alpha and rounding from tinting
		// or scaling do not fail the check.
		assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
				Math.abs(Color.red(expected) - Color.red(actual)) <= 2
						&& Math.abs(Color.green(expected) - Color.green(actual)) <= 2
						&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2);
	}

	/** Writes a custom background whose left half is red and right half blue. */
	private void customBackground(int width, int height) throws Exception {
		// Blue is erased in first and red is painted only inside the left clip, so columns below
		// width / 2 are red and the rest blue. The PNG goes to custombg, the private file the
		// engine loads for a custom background.
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(image);
		canvas.clipRect(0, 0, width / 2, height);
		canvas.drawColor(Color.RED);
		try (FileOutputStream out = context.openFileOutput("custombg", 0)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void firstRunStoresTheDefaultsAndTheFiveBuiltInPresets() throws Exception {
		// A fresh app has no settings, so building the host stores the defaults. The stored amount
		// 64 reads as 65 in the engine, one more than stored, as in every amount check here.
		new WallpaperHost(false);
		assertEquals("1", prefs.getString("presetPref", null));
		assertEquals("7", prefs.getString("physicsTypePref", null));
		assertEquals(64, prefs.getInt("amountOfFlakesPref", 0));
		assertEquals(7, Androids.preferences.getPhysicsType());
		assertEquals(65, Androids.preferences.getFlakeAmount());
		assertEquals("-13740032", Androids.preferences.getBackgroundColour());
		for (int i = 1; i <= 5; i++) {
			// Built-in preset i is saved under #=-iii-=#, for example #=-333-=# for the third.
			// PresetsTest shows these names are refused when saving.
			assertTrue(new File(context.getFilesDir(), "#=-" + i + i + i + "-=#").exists());
		}
	}

	@Test
	public void aFrameDrawsThePlainColourAndTheStoredAmountOfSpritesThenPostsTheNextAfterTheDelay() throws Exception {
		// A stored amount of 9 means 10 sprites move, and a stored rate of 49 gives a 20 ms frame
		// delay; both are checked below.
		stored("1", Color.BLUE).putInt("amountOfFlakesPref", 9).putInt("otherRefreshRatePref", 49).commit();
		WallpaperHost host = new WallpaperHost(false).show(320, 470);
		float[] before = new float[100];
		for (int i = 0; i < 100; i++) {
			// The posX of all 100 slots before the frame, to tell which slots the frame moved.
			before[i] = (Float) WallpaperHost.get(Androids.sprites[i], "posX");
		}
		int frames = host.frames;
		WallpaperHost.idle();
		assertEquals(frames + 1, host.frames);
		assertColour(Color.BLUE, host.screen.getPixel(5, 5));
		for (int i = 0; i < 100; i++) {
			// Only slots 0 to 9 move, which is the amount 9 plus one. The alpha of 0 from stored()
			// keeps the sprites invisible, so pixel (5,5) shows the plain blue.
			assertEquals("sprite " + i, i < 10, before[i] != (Float) WallpaperHost.get(Androids.sprites[i], "posX"));
		}
		// At 19 ms after the frame nothing has run yet, and the 20th ms runs the next one, so the
		// delay for a rate of 49 is exactly 20 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19));
		assertEquals(frames + 1, host.frames);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(frames + 2, host.frames);
	}

	@Test
	public void eachBuiltInPatternIsItsOwnImageTintedWithTheBackgroundColour() throws Exception {
		int colour = Color.rgb(255, 128, 64);
		stored("2", colour).commit();
		WallpaperHost host = new WallpaperHost(false).show(320, 470);
		// One grey level per pattern, 2 to 6. The corner pixel is each colour channel scaled by
		// that grey with integer division. For pattern 2, 255, 128 and 64 times 200/255 give 200,
		// 100 and 50.
		int[] greys = { 200, 215, 185, 225, 170 };
		for (int pattern = 2; pattern <= 6; pattern++) {
			Androids.preferences.setBackgroundPatternType(String.valueOf(pattern));
			// loadBackground is called directly, so each pattern builds its bitmap from the
			// changed preferences object.
			host.engine.loadBackground();
			Bitmap background = Androids.backgroundDrawable.getBitmap();
			int grey = greys[pattern - 2];
			assertColour(Color.rgb(255 * grey / 255, 128 * grey / 255, 64 * grey / 255), background.getPixel(0, 0));
		}
	}

	@Test
	public void theBackgroundIsTwiceTheShorterSideByTheLongerAndACustomImageIsCroppedFromTheTopLeft() throws Exception {
		stored("0", Color.WHITE).commit();
		customBackground(300, 100);
		WallpaperHost host = new WallpaperHost(false).show(320, 470);
		BitmapDrawable background = Androids.backgroundDrawable;
		// On the 320x470 portrait screen the background is 2 × 320 = 640 wide and 470 high, which
		// leaves one screen width to scroll across.
		assertEquals(640, background.getBounds().width());
		assertEquals(470, background.getBounds().height());
		// 300x100 is wider than 640:470, so only its left 136 columns stay: all red.
		assertColour(Color.RED, background.getBitmap().getPixel(639, 10));
		customBackground(100, 300);
		host.engine.loadBackground();
		// 100x300 is taller, so only its top 73 rows stay, the red and blue halves side by side.
		assertColour(Color.RED, Androids.backgroundDrawable.getBitmap().getPixel(10, 469));
		// The 73 kept rows are stretched over 470, so row 469 still comes from the source's last
		// kept row. The red and blue split at source column 50 lands at column 320 of 640.
		assertColour(Color.BLUE, Androids.backgroundDrawable.getBitmap().getPixel(630, 469));
	}

	@Test
	public void scrollingMovesTheBackgroundOnlyWhenScrollingIsOnAndNotInPreviewAndGivesTheSpritesWind() throws Exception {
		// A 640x470 image already matches the background size, so screen column x shows image
		// column x plus the scroll.
		customBackground(640, 470);
		// Pattern 12 is what a stored 0, the custom image, reads back as in
		// storedSettingsAreScaledForDrawing.
		stored("12", Color.WHITE).putBoolean("otherScrollSpeedPref2", true).putInt("scrollSpeedPref", 50).commit();
		WallpaperHost host = new WallpaperHost(false).show(320, 470);
		WallpaperHost.idle();
		// Before any scroll, screen column 300 is image column 300, in the red half.
		assertColour(Color.RED, host.screen.getPixel(300, 200));
		// xPixels of −320 shifts the view by one screen width, so screen column 10 shows image
		// column 330, in the blue half. The scroll speed 50 scales to 24, and here the wind
		// becomes −24.
		host.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -320, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertColour(Color.BLUE, host.screen.getPixel(10, 200));
		assertEquals(-1f * 24f, DriftingSprite.windForce, 0.001f);

		// A preview host gets the same offsets but its background does not move: red stays on its
		// left and blue on its right.
		WallpaperHost preview = new WallpaperHost(true).show(320, 470);
		preview.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -320, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertColour(Color.RED, preview.screen.getPixel(10, 200));
		assertColour(Color.BLUE, preview.screen.getPixel(310, 200));
	}

	@Test
	public void spritesComeFromTheStoredGroupsAndEveryMotionAndColourModeDraws() throws Exception {
		stored("1", Color.BLACK).commit();
		WallpaperHost host = new WallpaperHost(false);
		host.service.prepare();
		Resources resources = context.getResources();
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		// 5 groups × 10 motions × 7 colour modes make 350 sprites. Each is drawn twice, so the
		// second draw starts from the state the first one left. Only the absence of exceptions is
		// checked here.
		for (int group = 1; group <= 5; group++) {
			for (int motion = 1; motion <= 10; motion++) {
				for (int colour = 0; colour <= 6; colour++) {
					Androids.preferences.setSpriteGroups(String.valueOf(group));
					Androids.preferences.setPhysicsType(String.valueOf(motion));
					Androids.preferences.setSparkleType(String.valueOf(colour));
					DriftingSprite sprite = new DriftingSprite(Androids.random, resources);
					sprite.draw(canvas, Androids.random, resources, 0);
					sprite.draw(canvas, Androids.random, resources, 0);
				}
			}
		}
		// Robots are full squares and planets circles: a corner of the mask tells them apart.
		Androids.preferences.setSpriteGroups("1<S>3");
		// With groups 1 and 3 ticked, each new sprite must be one or the other. With seed 7, forty
		// of them include both kinds.
		int robots = 0, planets = 0;
		for (int i = 0; i < 40; i++) {
			Bitmap mask = (Bitmap) WallpaperHost.get(new DriftingSprite(Androids.random, resources), "sprite");
			if (Color.alpha(mask.getPixel(0, 0)) == 255) {
				robots++;
			} else if (Color.alpha(mask.getPixel(0, 0)) == 0) {
				planets++;
			}
		}
		assertEquals(40, robots + planets);
		assertTrue(robots > 0 && planets > 0);
	}

	@Test
	public void spritesFallRiseWrapAroundTheScreenAndBounceOffItsEdges() throws Exception {
		stored("1", Color.BLACK).commit();
		WallpaperHost host = new WallpaperHost(false);
		host.service.prepare();
		// Wind is a static shared by all sprites and an earlier test may leave it set. Zeroing it
		// keeps each move down to the motion type alone.
		DriftingSprite.windForce = 0;
		Resources resources = context.getResources();
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		Androids.preferences.setPhysicsType("1");
		DriftingSprite falling = new DriftingSprite(Androids.random, resources);
		// The same sprite starting at y 200 must move down under motion 1 and up under motion 2.
		WallpaperHost.set(DriftingSprite.class, falling, "posY", 200f);
		falling.draw(canvas, Androids.random, resources, 0);
		assertTrue((Float) WallpaperHost.get(falling, "posY") > 200f);
		Androids.preferences.setPhysicsType("2");
		WallpaperHost.set(DriftingSprite.class, falling, "posY", 200f);
		falling.draw(canvas, Androids.random, resources, 0);
		assertTrue((Float) WallpaperHost.get(falling, "posY") < 200f);

		Androids.preferences.setPhysicsType("6");
		DriftingSprite straight = new DriftingSprite(Androids.random, resources);
		Point size = (Point) WallpaperHost.get(straight, "size");
		// At x 320, the right edge of the 320-wide canvas, a step of 1 pushes the sprite off.
		// Motion 6 then wraps it to −size.x, fully hidden off the left edge.
		WallpaperHost.set(DriftingSprite.class, straight, "posX", 320f);
		WallpaperHost.set(DriftingSprite.class, straight, "velX", 1f);
		straight.draw(canvas, Androids.random, resources, 0);
		assertEquals(-size.x, (Float) WallpaperHost.get(straight, "posX"), 0f);

		Androids.preferences.setPhysicsType("5");
		DriftingSprite bouncing = new DriftingSprite(Androids.random, resources);
		size = (Point) WallpaperHost.get(bouncing, "size");
		// Placed touching the bottom-right corner with a speed of 4 on both axes. Motion 5 keeps
		// it at the corner and flips both velocities instead of letting it pass.
		WallpaperHost.set(DriftingSprite.class, bouncing, "posX", 320f - size.x);
		WallpaperHost.set(DriftingSprite.class, bouncing, "velX", 4f);
		WallpaperHost.set(DriftingSprite.class, bouncing, "posY", 470f - size.y);
		WallpaperHost.set(DriftingSprite.class, bouncing, "velY", 4f);
		bouncing.draw(canvas, Androids.random, resources, 0);
		assertEquals(320f - size.x, (Float) WallpaperHost.get(bouncing, "posX"), 0f);
		assertEquals(470f - size.y, (Float) WallpaperHost.get(bouncing, "posY"), 0f);
		assertTrue((Float) WallpaperHost.get(bouncing, "velX") < 0f && (Float) WallpaperHost.get(bouncing, "velY") < 0f);
	}

	@Test
	public void eachSettingChangeReachesTheRunningEngineAndRunsTheReloadItsCodeNames() throws Exception {
		WallpaperHost host = new WallpaperHost(false).show(320, 470);
		LiveWallpaperSettings settings = Robolectric.setupActivity(LiveWallpaperSettings.class);
		WallpaperHost.idle();
		// A hidden engine draws no frames, so sprites move only when a change reloads them.
		host.engine.onVisibilityChanged(false);
		// key, value, the reload: B background, N new sprites, M moved sprites, C recoloured sprites, - none
		Object[][] changes = { { "backgroundPatternTypePref", "3", 'B' }, { "backgroundColourPref3", "-16776961", 'B' },
				{ "snowflakesTypePref", "2<S>4", 'N' }, { "sizeOfFlakesPref", 50, 'N' }, { "physicsTypePref", "2", 'M' },
				{ "speedOfFlakesPref", 30, 'M' }, { "flakesColourPref3", "-65536", 'C' }, { "flakesAlphaPref", 50, 'C' },
				{ "sparkleTypePref", "3", 'C' }, { "sparkleSpeedPref", 10, 'C' }, { "sparkleIntensityPref", 10, 'C' },
				{ "amountOfFlakesPref", 20, '-' }, { "otherScrollSpeedPref2", false, '-' }, { "scrollSpeedPref", 10, '-' },
				{ "otherRefreshRatePref", 9, '-' } };
		// Each row resets presetPref to 1 and then checks that it reads 0, so any single change
		// marks the settings as no longer a preset.
		for (Object[] change : changes) {
			prefs.edit().putString("presetPref", "1").commit();
			BitmapDrawable background = Androids.backgroundDrawable;
			// Sprite 1 and its x show whether the sprites were rebuilt (a new object) or only
			// moved (the same object at a new x).
			DriftingSprite sprite = Androids.sprites[1];
			float posX = (Float) WallpaperHost.get(sprite, "posX");
			// Clearing slot 0 shows whether any sprite reload ran: all three sprite reloads fill
			// it again, and the other changes leave it null.
			Androids.sprites[0] = null;
			SharedPreferences.Editor edit = prefs.edit();
			if (change[1] instanceof String) {
				edit.putString((String) change[0], (String) change[1]);
			} else if (change[1] instanceof Integer) {
				edit.putInt((String) change[0], (Integer) change[1]);
			} else {
				edit.putBoolean((String) change[0], (Boolean) change[1]);
			}
			edit.commit();
			WallpaperHost.settle();
			char reload = (Character) change[2];
			String key = (String) change[0];
			assertEquals(key, "0", prefs.getString("presetPref", null));
			assertEquals(key, reload == 'B', background != Androids.backgroundDrawable);
			assertEquals(key, reload == 'N', sprite != Androids.sprites[1]);
			assertEquals(key, reload == 'M', reload != 'N' && posX != (Float) WallpaperHost.get(sprite, "posX"));
			assertEquals(key, reload == 'M' || reload == 'N' || reload == 'C', Androids.sprites[0] != null);
		}
		// The last write of each key stands. An amount of 20 reads as 21, a rate of 9 as a 100 ms
		// delay, and a scroll of 10 as a wind of 4.8, the same 0.48 per step as 50 giving 24
		// above.
		WallpaperPreferences engine = Androids.preferences;
		assertEquals("2<S>4", engine.getSpriteGroups());
		assertEquals("-65536", engine.getFlakeColour());
		assertEquals(2, engine.getPhysicsType());
		assertEquals(21, engine.getFlakeAmount());
		assertFalse(engine.isScrollSpeedOn());
		assertEquals(4.8f, DriftingSprite.windForce, 0.001f);
		assertEquals(100, engine.getRefreshDelay());

		DriftingSprite sprite = Androids.sprites[1];
		BitmapDrawable background = Androids.backgroundDrawable;
		// Writing regenerateResourcesFlag rebuilds both the sprites and the background and closes
		// the open settings screen.
		prefs.edit().putInt("regenerateResourcesFlag", 1).commit();
		WallpaperHost.settle();
		assertNotSame(sprite, Androids.sprites[1]);
		assertNotSame(background, Androids.backgroundDrawable);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void visibleRunsTheFrameLoopHiddenStopsItAndALostSurfaceStopsTheService() throws Exception {
		WallpaperHost host = new WallpaperHost(false).show(320, 470);
		// About 100 ms of a running loop gives more than five frames. While hidden, no frame runs
		// at all, and once shown again frames resume with no other call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int frames = host.frames;
		assertTrue(frames > 5);
		host.engine.onVisibilityChanged(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(frames, host.frames);
		host.engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(host.frames > frames + 5);
		// Once the surface is gone the loop stays stopped and the service stops itself.
		host.engine.onSurfaceDestroyed(host);
		frames = host.frames;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(frames, host.frames);
		assertTrue(shadowOf(host.service).isStoppedBySelf());
	}

	@Test
	@Config(qualifiers = "w360dp-h800dp")
	public void aSurfaceTurnedToTheOtherOrientationPreparesAgain() throws Exception {
		WallpaperHost host = new WallpaperHost(false).show(360, 800);
		WallpaperHost.idle();
		assertEquals(new Rect(0, 0, 360, 800), Androids.screenBounds);
		RuntimeEnvironment.setQualifiers("+land");
		host.engine.onSurfaceChanged(host, PixelFormat.RGBA_8888, 800, 360);
		assertEquals(new Rect(0, 0, 800, 360), Androids.screenBounds);
	}

	@Test
	public void storedSettingsAreScaledForDrawing() {
		WallpaperPreferences preferences = new WallpaperPreferences();
		prefs.edit().putString("backgroundPatternTypePref", "0").putInt("sparkleSpeedPref", 50).putInt("amountOfFlakesPref", 88)
				.putInt("sizeOfFlakesPref", 75).putInt("flakesAlphaPref", 80).putInt("speedOfFlakesPref", 150)
				.putInt("sparkleIntensityPref", 75).putInt("scrollSpeedPref", 75).putInt("otherRefreshRatePref", 59)
				.putString("physicsTypePref", "9").commit();
		// loadPreferences reads straight from the given SharedPreferences, with no engine
		// involved.
		preferences.loadPreferences(prefs);
		assertEquals("12", preferences.getBackgroundPatternType());
		// Stored sliders come back scaled: sparkle speed 50 gives 0.25, amount 88 gives 89, speed
		// 150 gives 1.5, intensity 75 gives 0.75, scroll 75 gives 36, and rate 59 gives a 16 ms
		// delay.
		assertEquals(0.25f, preferences.getSparkleSpeed(), 1e-6f);
		assertEquals(89, preferences.getFlakeAmount());
		assertEquals(0.95f, preferences.getFlakeSize(), 1e-6f);
		assertEquals(206, preferences.getFlakeAlpha());
		assertEquals(1.5f, preferences.getSpeedOfFlakes(), 1e-6f);
		assertEquals(0.75f, preferences.getSparkleIntensity(), 1e-6f);
		assertEquals(36f, preferences.getScrollSpeed(), 1e-4f);
		assertEquals(16, preferences.getRefreshDelay());
		assertEquals(9, preferences.getPhysicsType());
		assertEquals(0.25f, preferences.getSizeFactor(), 1e-6f);
		// A delay set to 0 reads back as 16, the same as a rate of 59 gives.
		preferences.setRefreshDelay(0);
		assertEquals(16, preferences.getRefreshDelay());
	}
}
