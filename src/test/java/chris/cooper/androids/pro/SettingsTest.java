/*
 * Drives the wallpaper's settings screen as a user would, with a live engine underneath, and
 * checks what each change writes to the shared preferences and what the engine then reports. Each
 * test starts from a wallpaper shown at 320x470 and then hidden, with the settings activity opened
 * on top. The tap helper finds a row by preference key and clicks it through the list. Main-thread
 * work is flushed with idle, and settle also waits out the app's background threads before
 * anything is asserted.
 */
package chris.cooper.androids.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen as a user works it, with the wallpaper running. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private WallpaperHost host;
	private LiveWallpaperSettings settings;
	private SharedPreferences prefs;

	@Before
	public void open() throws Exception {
		host = new WallpaperHost(false).show(320, 470);
		WallpaperHost.idle();
		// Hides the wallpaper after its first frame, as when the settings screen covers it.
		host.engine.onVisibilityChanged(false);
		settings = Robolectric.setupActivity(LiveWallpaperSettings.class);
		// Opens the same preferences file the screen writes, so assertions see exactly what the
		// taps stored.
		prefs = settings.getSharedPreferences("chris.cooper.androids.pro", 0);
	}

	/** Taps the item of the given key on the screen and returns its row. */
	static View tap(LiveWallpaperSettings settings, String key) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((Preference) adapter.getItem(i)).getKey().equals(key)) {
				// A fresh row is built with no recycled view, because the list is never laid out
				// on screen in the test.
				View row = adapter.getView(i, null, list);
				// Clicking through the list rather than the preference runs the same path as a
				// user's tap, which opens any dialog the item has.
				list.performItemClick(row, i, adapter.getItemId(i));
				return row;
			}
		}
		// The message carries the key, so a preference missing from the screen is named in the
		// failure.
		throw new AssertionError(key);
	}

	@Test
	public void aListEntryASliderAndTheCheckBoxAreStoredWithTheirTypesAndReachTheEngine() throws Exception {
		tap(settings, "physicsTypePref");
		WallpaperHost.idle();
		// Item index 2 of the list dialog is the entry whose stored value is "3", as the first
		// assertion shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		WallpaperHost.idle();
		View row = tap(settings, "amountOfFlakesPref");
		// Sends one right-arrow press to the slider preference, using the row the tap returned as
		// its view.
		settings.getPreferenceScreen().findPreference("amountOfFlakesPref")
				.onKey(row, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// A tap toggles the check box, so it goes from ticked to unticked here.
		tap(settings, "otherScrollSpeedPref2");
		// Waits for the app's own threads as well, since the engine's values are only checked
		// after they finish.
		WallpaperHost.settle();
		assertEquals("3", prefs.getString("physicsTypePref", null));
		assertEquals(69, prefs.getInt("amountOfFlakesPref", 0));
		assertFalse(prefs.getBoolean("otherScrollSpeedPref2", true));
		assertEquals(3, Androids.preferences.getPhysicsType());
		assertEquals(70, Androids.preferences.getFlakeAmount());
		assertFalse(Androids.preferences.isScrollSpeedOn());
		// The preset key reads "0" after these manual changes.
		assertEquals("0", prefs.getString("presetPref", null));
	}

	@Test
	public void aColourPickedByTouchIsStoredAsDecimalTextAndRecoloursTheSprites() throws Exception {
		tap(settings, "flakesColourPref3");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ColorPickerDialog);
		View picker = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// The touch goes down at (10,10) but moves and lifts at (128,47), so the colour under the
		// lift point is the one expected below.
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 128, 47, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 128, 47, 0));
		WallpaperHost.settle();
		// The palette is 256 wide and 188 high on a 320x470 screen: the middle of its top half.
		int picked = Color.HSVToColor(new float[] { 179.5f, 0.5f, 1f });
		assertEquals(String.valueOf(picked), prefs.getString("flakesColourPref3", null));
		assertFalse(dialog.isShowing());
		assertEquals(String.valueOf(picked), Androids.preferences.getFlakeColour());
		// Reads sprite 5's private paint to check that the new colour reached the drawing code,
		// not only the preferences.
		assertEquals(picked, ((android.graphics.Paint) WallpaperHost.get(Androids.sprites[5], "paint")).getColor());
	}

	@Test
	public void theMultiSelectListKeepsItsTicksAndStoresTheTickedGroupsJoined() throws Exception {
		// Keeps the current sprite so the last assertion can show it was replaced rather than
		// changed in place.
		DriftingSprite sprite = Androids.sprites[1];
		tap(settings, "snowflakesTypePref");
		WallpaperHost.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is ticked on opening, so the click on it below removes it, while items 2 and 4
		// are added.
		assertTrue(dialog.getListView().isItemChecked(0));
		shadowOf(dialog).clickOnItem(0);
		shadowOf(dialog).clickOnItem(2);
		shadowOf(dialog).clickOnItem(4);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WallpaperHost.settle();
		// The entries ticked at index 2 and 4 store "3" and "5", joined by the "<S>" separator.
		assertEquals("3<S>5", prefs.getString("snowflakesTypePref", null));
		assertEquals("3<S>5", Androids.preferences.getSpriteGroups());
		assertTrue(sprite != Androids.sprites[1]);
	}

	@Test
	public void aStoredGroupListSplitsIntoOneSeveralOrNoGroups() {
		assertArrayEquals(new String[] { "4" }, ListPreferenceMultiSelect.parseStoredValue("4"));
		assertArrayEquals(new String[] { "1", "2", "5" }, ListPreferenceMultiSelect.parseStoredValue("1<S>2<S>5"));
		// An empty string and null both give null, not an empty array.
		assertNull(ListPreferenceMultiSelect.parseStoredValue(""));
		assertNull(ListPreferenceMultiSelect.parseStoredValue(null));
	}
}
