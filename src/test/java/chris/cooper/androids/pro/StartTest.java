/*
 * Checks the three ways the app starts: the wallpaper's first frame, the settings screen, and the
 * launcher activity. The first test seeds the app's random source so that the first-run drawing is
 * repeatable. It then reads a pixel of the host's bitmap. The settings test checks that every key
 * in KEYS is present and that the list shows no other rows. The launcher test follows the toast,
 * the chooser request and the finish once a result comes back.
 */
package chris.cooper.androids.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceScreen;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The three starts, each the way Android makes it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Every preference key the settings screen must show; its length is also the exact row count
	 * expected.
	 */
	static final String[] KEYS = { "backgroundPatternTypePref", "backgroundColourPref3", "snowflakesTypePref",
			"flakesColourPref3", "flakesAlphaPref", "amountOfFlakesPref", "sizeOfFlakesPref", "physicsTypePref",
			"speedOfFlakesPref", "sparkleTypePref", "sparkleSpeedPref", "sparkleIntensityPref", "otherScrollSpeedPref2",
			"scrollSpeedPref", "otherRefreshRatePref", "randomizePref", "loadPresetPref", "savePresetPref",
			"deletePresetPref", "ratePref", "moreAppsPref" };

	@Test
	public void theWallpaperDrawsTheFirstRunPatternTintedWithTheFirstRunColour() throws Exception {
		// A fixed seed makes any random choice on first run the same in every test run.
		Androids.random = new Random(1);
		WallpaperHost host = new WallpaperHost(false).show(320, 470);
		WallpaperHost.idle();
		// bg01 is grey 200 away from its shape; multiplied by the first-run colour 0xFF2E5800.
		assertEquals(Color.rgb(0x2e * 200 / 255, 0x58 * 200 / 255, 0), host.screen.getPixel(1, 1));
	}

	@Test
	public void theSettingsScreenOpensWithItsItems() throws Exception {
		// Binds the service and engine first, so the settings screen opens with the wallpaper
		// running.
		new WallpaperHost(false);
		LiveWallpaperSettings settings = Robolectric.setupActivity(LiveWallpaperSettings.class);
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (String key : KEYS) {
			assertNotNull(key, screen.findPreference(key));
		}
		// Equal counts mean the list has no rows beyond these keys.
		assertEquals(KEYS.length, settings.getListView().getAdapter().getCount());
	}

	@Test
	public void theLauncherToastsAsksForTheChooserAndFinishesWhenItReturns() {
		OpenActivity open = Robolectric.setupActivity(OpenActivity.class);
		assertEquals(open.getString(R.string.choose), ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(open).getNextStartedActivityForResult().intent;
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", chooser.getAction());
		assertFalse(open.isFinishing());
		// A cancelled result is enough to make the launcher finish; no data is returned.
		shadowOf(open).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertTrue(open.isFinishing());
	}
}
