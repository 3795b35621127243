/*
 * Runs the settings activity's randomize, save, load and delete actions, its store links and its
 * custom-background picker while a wallpaper host runs. The checks cover the stored preferences,
 * the preset files in the app's files directory, the toasts and the engine's Androids.preferences.
 * Dialogs are driven by pressing their buttons and clicking their list rows, and the main looper
 * is idled or settled after each action so posted work finishes. A content provider registered
 * under gallery answers the picker's query with a path the test chooses.
 */
package chris.cooper.androids.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's actions, as a user runs them with the wallpaper running. */
@RunWith(RobolectricTestRunner.class)
public class PresetsTest {

	private LiveWallpaperSettings settings;
	private SharedPreferences prefs;

	@Before
	public void open() throws Exception {
		// The engine starts first, so the built-in presets already exist and setting changes have
		// an engine to reach.
		new WallpaperHost(false).show(320, 470);
		WallpaperHost.idle();
		settings = Robolectric.setupActivity(LiveWallpaperSettings.class);
		prefs = settings.getSharedPreferences("chris.cooper.androids.pro", 0);
	}

	private void assertToast(int text) {
		assertEquals(settings.getString(text), ShadowToast.getTextOfLatestToast());
	}

	private boolean saved(String name) {
		return new File(settings.getFilesDir(), name).exists();
	}

	/** Saves the current settings under the name, as typed into the save dialog. */
	private void save(String name) {
		// Tapping the preference opens the name dialog, and its OK button starts the save; idling
		// lets the save finish.
		SettingsTest.tap(settings, "savePresetPref");
		settings.presetNameInput.setText(name);
		settings.savePresetDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WallpaperHost.idle();
	}

	private static List<Object> items(AlertDialog dialog) {
		ListAdapter adapter = dialog.getListView().getAdapter();
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows as text in the order the dialog shows them, so an index here matches
			// clickOnItem.
			items.add(adapter.getItem(i).toString());
		}
		return items;
	}

	private static void assertIn(int low, int high, int value) {
		assertTrue(value + " not in " + low + ".." + high, value >= low && value <= high);
	}

	@Test
	public void randomizeAsksFirstWhenIdleElseGoesAtOnceAndLandsInTheCodesRanges() throws Exception {
		prefs.edit().putInt("amountOfFlakesPref", 1).commit();
		assertTrue(LiveWallpaperSettings.isIdle);
		SettingsTest.tap(settings, "randomizePref");
		assertTrue(settings.randomizeDialog.isShowing());
		// Cancel leaves every setting as it was, here the amount of 1 stored just before.
		settings.randomizeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, prefs.getInt("amountOfFlakesPref", 0));

		SettingsTest.tap(settings, "randomizePref");
		settings.randomizeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WallpaperHost.settle();
		assertFalse(LiveWallpaperSettings.isIdle);
		// The ranges are inclusive. The pattern range 2 to 5 leaves out 0, the custom image, and
		// 1, the plain colour EngineTest draws.
		assertIn(2, 5, Integer.parseInt(prefs.getString("backgroundPatternTypePref", "")));
		String[] groups = ListPreferenceMultiSelect.parseStoredValue(prefs.getString("snowflakesTypePref", ""));
		// Comparing the length with a set of the same values catches a group listed twice.
		assertEquals(groups.length, new java.util.HashSet<>(Arrays.asList(groups)).size());
		for (String group : groups) {
			assertIn(1, 5, Integer.parseInt(group));
		}
		assertIn(60, 99, prefs.getInt("flakesAlphaPref", 0));
		assertIn(30, 89, prefs.getInt("amountOfFlakesPref", 0));
		assertIn(40, 129, prefs.getInt("sizeOfFlakesPref", 0));
		assertIn(1, 10, Integer.parseInt(prefs.getString("physicsTypePref", "")));
		assertIn(10, 89, prefs.getInt("speedOfFlakesPref", 0));
		assertIn(1, 6, Integer.parseInt(prefs.getString("sparkleTypePref", "")));
		assertIn(30, 89, prefs.getInt("sparkleSpeedPref", 0));
		assertIn(5, 49, prefs.getInt("sparkleIntensityPref", 0));
		assertIn(20, 119, prefs.getInt("scrollSpeedPref", 0));
		assertIn(60, 69, prefs.getInt("otherRefreshRatePref", 0));
		// Randomized values count as no preset, and the engine reads them, with its amount one
		// more than stored.
		assertEquals("0", prefs.getString("presetPref", ""));
		assertEquals(prefs.getInt("amountOfFlakesPref", 0) + 1, Androids.preferences.getFlakeAmount());
		assertToast(R.string.bg_custom_success);
		assertTrue(settings.isFinishing());

		// A second settings screen finds isIdle already false, so tapping randomize applies new
		// values at once with no dialog, and the screen closes.
		LiveWallpaperSettings again = Robolectric.setupActivity(LiveWallpaperSettings.class);
		SettingsTest.tap(again, "randomizePref");
		WallpaperHost.settle();
		assertFalse(again.randomizeDialog.isShowing());
		assertEquals(prefs.getInt("amountOfFlakesPref", 0) + 1, Androids.preferences.getFlakeAmount());
		assertTrue(again.isFinishing());
	}

	@Test
	public void saveRefusesEmptyAndReservedNamesAsksBeforeOverwritingAndListsANewPreset() throws Exception {
		// Refused: the empty name, custombg (the custom background's file) and two built-in preset
		// file names. Each shows the failure toast and leaves #=-111-=# untouched, checked by its
		// modification time.
		for (String name : new String[] { "", "custombg", "#=-111-=#", "#=-555-=#" }) {
			ShadowToast.reset();
			long modified = new File(settings.getFilesDir(), "#=-111-=#").lastModified();
			save(name);
			assertToast(R.string.savePresetFailed);
			assertEquals(modified, new File(settings.getFilesDir(), "#=-111-=#").lastModified());
		}
		// Still only the five built-ins.
		assertEquals(5, settings.listPresets().size());

		prefs.edit().putInt("amountOfFlakesPref", 33).commit();
		save("Mine");
		assertTrue(saved("Mine"));
		// The preset holds the amount 33 stored just before, read back through getFlakeSize.
		assertEquals(Integer.valueOf(33), settings.readPreset("Mine").getFlakeSize());
		assertToast(R.string.bg_custom_success);
		assertTrue(Arrays.asList(settings.presetNames).contains("Mine"));
		SettingsTest.tap(settings, "deletePresetPref");
		WallpaperHost.idle();
		// The delete list shows only saved presets, not the built-ins, so Mine is its one row.
		assertEquals(Arrays.asList("Mine"), items(settings.deletePresetDialog));

		prefs.edit().putInt("amountOfFlakesPref", 44).commit();
		save("Mine");
		// An existing name opens overwriteDialog instead of writing. No keeps the 33, and Yes
		// writes the 44.
		assertTrue(settings.overwriteDialog.isShowing());
		settings.overwriteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		WallpaperHost.idle();
		assertEquals(Integer.valueOf(33), settings.readPreset("Mine").getFlakeSize());
		save("Mine");
		settings.overwriteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WallpaperHost.idle();
		assertEquals(Integer.valueOf(44), settings.readPreset("Mine").getFlakeSize());
	}

	@Test
	public void loadListsTheBuiltInTitlesAndSavesAndWritesTheChosenOneToTheSettingsAndTheEngine() throws Exception {
		save("Mine");
		SettingsTest.tap(settings, "loadPresetPref");
		// The load list holds the five built-in titles from the string resources plus the saved
		// Mine, six rows in all.
		List<Object> titles = items(settings.loadPresetDialog);
		for (int title : new int[] { R.string.preset01, R.string.preset02, R.string.preset03, R.string.preset04, R.string.preset05 }) {
			assertTrue(titles.contains(settings.getString(title)));
		}
		assertEquals(6, titles.size());
		assertTrue(titles.contains("Mine"));
		// Built-in 4 is found by its title, so the check does not depend on where the list places
		// it.
		shadowOf(settings.loadPresetDialog).clickOnItem(titles.indexOf(settings.getString(R.string.preset04)));
		WallpaperHost.settle();
		// Its values reach both the stored settings and the engine. The amount 34 reads as 35 in
		// the engine.
		assertEquals("4", prefs.getString("backgroundPatternTypePref", null));
		assertEquals("-15938870", prefs.getString("backgroundColourPref3", null));
		assertEquals("2<S>3<S>4", prefs.getString("snowflakesTypePref", null));
		assertEquals(34, prefs.getInt("amountOfFlakesPref", 0));
		assertEquals(170, prefs.getInt("sizeOfFlakesPref", 0));
		assertEquals("6", prefs.getString("physicsTypePref", null));
		assertEquals("-15938870", Androids.preferences.getBackgroundColour());
		assertEquals("2<S>3<S>4", Androids.preferences.getSpriteGroups());
		assertEquals(35, Androids.preferences.getFlakeAmount());
		assertEquals("4", Androids.preferences.getBackgroundPatternType());
	}

	@Test
	public void deleteSaysNoSavesWithOnlyTheBuiltInsElseDeletesExactlyTheTickedPresets() throws Exception {
		SettingsTest.tap(settings, "deletePresetPref");
		// With only the built-ins present, the delete action shows the noSavesFound toast and no
		// list.
		assertToast(R.string.noSavesFound);
		save("First");
		save("Second");
		save("Third");
		SettingsTest.tap(settings, "deletePresetPref");
		WallpaperHost.idle();
		AlertDialog list = settings.deletePresetDialog;
		// OK with nothing ticked goes no further: no confirmation dialog appears.
		list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WallpaperHost.idle();
		assertFalse(settings.deleteConfirmDialog.isShowing());

		SettingsTest.tap(settings, "deletePresetPref");
		WallpaperHost.idle();
		// The last row: its place in the load list, where the built-ins stand too, is another.
		List<Object> rows = items(list);
		// rows are the three saved names. Row 2 is ticked and taken out of rows, so rows then
		// holds the two that must survive.
		String ticked = (String) rows.remove(2);
		shadowOf(list).clickOnItem(2);
		list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WallpaperHost.idle();
		assertTrue(settings.deleteConfirmDialog.isShowing());
		// Confirming deletes exactly that file. Seven presets remain, the 5 built-ins and 2 saves,
		// and the name leaves presetNames.
		settings.deleteConfirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WallpaperHost.idle();
		assertFalse(saved(ticked));
		assertTrue(saved((String) rows.get(0)) && saved((String) rows.get(1)));
		assertEquals(7, settings.listPresets().size());
		assertFalse(Arrays.asList(settings.presetNames).contains(ticked));
		assertToast(R.string.bg_custom_success);
	}

	@Test
	public void rateAndMoreAppsOpenTheStorePages() {
		// ratePref starts a VIEW intent whose URI has host details and this app's package as id.
		// moreAppsPref starts one with host search and a q that starts with pub:, and shows the
		// loading toast.
		SettingsTest.tap(settings, "ratePref");
		Intent details = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, details.getAction());
		assertEquals("details", details.getData().getHost());
		assertEquals(settings.getPackageName(), details.getData().getQueryParameter("id"));
		SettingsTest.tap(settings, "moreAppsPref");
		Intent search = shadowOf(settings).getNextStartedActivity();
		assertEquals("search", search.getData().getHost());
		assertTrue(search.getData().getQueryParameter("q").startsWith("pub:"));
		assertToast(R.string.loading);
	}

	@Test
	public void greyTestsAndPresetsWrittenAndReadBack() throws Exception {
		// isGreyColour accepts 0xFF808080 and rejects 0x80808180. isGreyRgb needs all three values
		// equal, so 7, 7, 8 fails.
		assertTrue(ColorPickerDialog.isGreyColour(0xFF808080));
		assertFalse(ColorPickerDialog.isGreyColour(0x80808180));
		assertTrue(ColorPickerDialog.isGreyRgb(new int[] { 7, 7, 7 }));
		assertFalse(ColorPickerDialog.isGreyRgb(new int[] { 7, 7, 8 }));
		Preset preset = new Preset();
		preset.setPresetName("kept");
		preset.setBackgroundColour("-5");
		preset.setFlakeAlpha(12);
		preset.setScrollSpeedOn(false);
		preset.setThumbnail(new byte[] { 1, 2 });
		// The number of entries in /proc/self/fd before a write and after a read shows that
		// neither leaves its file open.
		int openFiles = new File("/proc/self/fd").list().length;
		assertTrue(Androids.preferences.saveToFile(preset, settings));
		Preset read = settings.readPreset("kept");
		assertEquals("the preset file is closed after writing and reading", openFiles, new File("/proc/self/fd").list().length);
		assertEquals("-5", read.getBackgroundColour());
		assertEquals(Integer.valueOf(12), read.getFlakeAlpha());
		assertFalse(read.isScrollSpeedOn());
		assertArrayEquals(new byte[] { 1, 2 }, read.getThumbnail());
		// A field that was never set reads back as null.
		assertNull(read.getPatternType());
	}

	/** Plays the gallery's part: answers the picked image's path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the test sets the answer before the result arrives. query ignores its
		 * arguments and always returns one row with this path in the DATA column.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks "Custom image" in the pattern list. */
	private void chooseCustomImage(LiveWallpaperSettings settings) {
		SettingsTest.tap(settings, "backgroundPatternTypePref");
		WallpaperHost.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		WallpaperHost.idle();
	}

	/** Opens the settings, chooses a custom image and gives the picker's answer: the image at the path, or a cancel. */
	private LiveWallpaperSettings pick(String path) throws Exception {
		LiveWallpaperSettings settings = Robolectric.setupActivity(LiveWallpaperSettings.class);
		chooseCustomImage(settings);
		Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("image/*", picker.getType());
		Gallery.path = path;
		// A null path is answered as a cancel. Any other path is answered as success, with a
		// content URI that Gallery resolves to that path.
		shadowOf(settings).receiveResult(picker, path == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/picked")));
		WallpaperHost.settle();
		return settings;
	}

	@Test
	public void aCustomBackgroundIsPickedTurnedByItsExifAndShownOrThePatternInUseComesBack() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// With no external storage, choosing a custom image shows bg_custom_no_storage, and the
		// pattern stays at 2, the one in use.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		chooseCustomImage(settings);
		assertToast(R.string.bg_custom_no_storage);
		assertEquals("2", prefs.getString("backgroundPatternTypePref", null));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pick(null);
		assertEquals("2", prefs.getString("backgroundPatternTypePref", null));
		File broken = new File(settings.getCacheDir(), "broken.jpg");
		try (FileOutputStream out = new FileOutputStream(broken)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		// Three bytes decode to no image. This is reported with the bg_custom_too_large toast, and
		// the pattern stays at 2.
		pick(broken.getPath());
		assertToast(R.string.bg_custom_too_large);
		assertEquals("2", prefs.getString("backgroundPatternTypePref", null));

		// 1400x1000 with the left 700 columns red and the rest blue, saved as JPEG and tagged to
		// turn a quarter.
		Bitmap photo = Bitmap.createBitmap(1400, 1000, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(photo);
		canvas.clipRect(0, 0, 700, 1000);
		canvas.drawColor(Color.RED);
		File jpeg = new File(settings.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		LiveWallpaperSettings picked = pick(jpeg.getPath());
		// Halved while both halves cover the 320x470 screen, then turned a quarter clockwise.
		Bitmap custom = BitmapFactory.decodeFile(new File(settings.getFilesDir(), "custombg").getPath());
		// 1400x1000 halves once to 700x500, because a second halving to 350x250 would not cover
		// 470 rows. The quarter turn makes it 500x700 and moves the red left half to the top, so
		// (250,10) is red and (250,690) blue.
		assertEquals(500, custom.getWidth());
		assertEquals(700, custom.getHeight());
		assertTrue(Color.red(custom.getPixel(250, 10)) > 200 && Color.blue(custom.getPixel(250, 690)) > 200);
		// The picked image sets the stored and engine pattern to 0, the engine background shows
		// red at its top-left, and the picker's settings screen closes.
		assertEquals("0", prefs.getString("backgroundPatternTypePref", null));
		assertEquals("0", Androids.preferences.getBackgroundPatternType());
		assertTrue(Color.red(Androids.backgroundDrawable.getBitmap().getPixel(0, 0)) > 200);
		assertTrue(picked.isFinishing());

		// A preset saved now keeps the image, and loading it writes the image back.
		settings = Robolectric.setupActivity(LiveWallpaperSettings.class);
		save("Photo");
		Bitmap kept = BitmapFactory.decodeByteArray(settings.readPreset("Photo").getThumbnail(), 0, settings.readPreset("Photo").getThumbnail().length);
		// The preset's thumbnail is 640 wide, the background size that EngineTest's rule gives for
		// the 320x470 screen.
		assertEquals(640, kept.getWidth());
		// Deleting custombg shows that loading Photo writes the image back from the preset.
		assertTrue(new File(settings.getFilesDir(), "custombg").delete());
		SettingsTest.tap(settings, "loadPresetPref");
		shadowOf(settings.loadPresetDialog).clickOnItem(Arrays.asList(settings.presetNames).indexOf("Photo"));
		WallpaperHost.settle();
		assertEquals(640, BitmapFactory.decodeFile(new File(settings.getFilesDir(), "custombg").getPath()).getWidth());
	}
}
