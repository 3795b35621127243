package chris.cooper.androids.pro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/*
 * LiveWallpaperSettings contains code pertaining to:
 * 1.) restoring saved preferences (done behind the scenes by PreferenceActivity);
 * 2.) setting up the AlertDialogs for loading, saving, overwriting and deleting presets;
 * 3.) applying presets by writing their data to SharedPreferences;
 * 4.) deleting a given preset;
 * 5.) reading a preset's data from file and returning it;
 * 6.) saving the current settings as a new preset;
 * 7.) a list access function to provide a full list of existing presets;
 * 8.) the utility for randomizing all settings;
 * 9.) handling requests for the user to choose their custom background when this option is chosen.
 */

public class LiveWallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * True while the settings are written programmatically (applying a preset or randomizing),
	 * so that onSharedPreferenceChanged ignores those changes.
	 */
	public static boolean applyingPreset = false;
	
	public static boolean isIdle = true;// cleared once the settings have been changed programmatically
	
	static Context appContext;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	static Handler handler;
	private Preference currentPresetPref;
	private Preference loadPresetPref;

	private AlertDialog.Builder setupDone = null;
	
	static ProgressDialog progressDialog;
	static Toast successToast;
	static Toast failToast;
	static Runnable refreshRunnable;
	static Uri pickedImageUri;
	
	/**
	 * Writes the pattern type currently used by the wallpaper back into the SharedPreferences.
	 */
	final void savePatternType() {
			prefsEditor.putString("backgroundPatternTypePref", Androids.preferences.getBackgroundPatternType());
			prefsEditor.commit();	
	}
	
	private AlertDialog.Builder loadPresetBuilder, deletePresetBuilder, deleteConfirmBuilder;
	AlertDialog loadPresetDialog, deletePresetDialog, deleteConfirmDialog;
	String presetNames[], filteredPresetNames[];
	boolean presetChecked[];
	
	/**
	 * Rebuilds the load and delete dialogs from the files currently in private storage, so it is
	 * called again after a preset is saved.
	 */
	protected void setupPresetDialogs() {
		
		int i, j;
		
		currentPresetPref = findPreference("deletePresetPref");
		currentPresetPref.setOnPreferenceClickListener(new SavesCountPreferenceClickListener(this));
		
		// Confirmation dialog shown before presets are deleted
		deleteConfirmBuilder = new AlertDialog.Builder(this);
		deleteConfirmBuilder.setMessage(R.string.deleteConfirm).setPositiveButton(R.string.erase_ok, new DeleteSelectedSavesClickListener(this))
		.setNegativeButton(R.string.erase_cancel, new CancelDialogClickListener(this));
		deleteConfirmDialog = deleteConfirmBuilder.create();

		loadPresetPref = findPreference("loadPresetPref");
		loadPresetPref.setOnPreferenceClickListener(new ShowDialogPreferenceClickListener3(this));
		loadPresetBuilder = new AlertDialog.Builder(this);
		loadPresetBuilder.setTitle(R.string.loadPresetDialog);
		// listPresets() re-reads the file list on each call, so the files must not change while
		// the dialogs are being built.
		presetNames = new String[listPresets().size()];
		i = 0;
		// The built-in presets are stored under placeholder file names and shown with localized titles
		for (String str : listPresets()) {
			if (str.equals("#=-111-=#")) str = getResources().getString(R.string.preset01);
			if (str.equals("#=-222-=#")) str = getResources().getString(R.string.preset02);
			if (str.equals("#=-333-=#")) str =  getResources().getString(R.string.preset03);
			if (str.equals("#=-444-=#")) str = getResources().getString(R.string.preset04);
			if (str.equals("#=-555-=#")) str = getResources().getString(R.string.preset05);
			presetNames[i++] = str;
		}
		loadPresetBuilder.setSingleChoiceItems(presetNames, -1, new LoadSaveClickListener(this));
		loadPresetDialog = loadPresetBuilder.create();
		
		deletePresetBuilder = new AlertDialog.Builder(this);
		deletePresetBuilder.setTitle(R.string.deletePresetDialog);
		// Only user presets can be deleted, so the five built-in ones are left out
		filteredPresetNames = new String[listPresets().size() - 5];
		presetChecked = new boolean[filteredPresetNames.length];
		j = 0;
		for (String str : listPresets()) {
			if (str.equals("#=-111-=#") || str.equals("#=-222-=#") || 
					str.equals("#=-333-=#") || str.equals("#=-444-=#") || 
					str.equals("#=-555-=#"))
				continue;
			else
				filteredPresetNames[j++] = str;
		}
		deletePresetBuilder.setMultiChoiceItems(filteredPresetNames, null, new SelectionChangeListener(this));
		deletePresetBuilder.setPositiveButton(android.R.string.ok, new ConfirmSelectionClickListener(this));
		deletePresetBuilder.setNegativeButton(android.R.string.cancel, new DismissDialogClickListener2(this));
		deletePresetDialog = deletePresetBuilder.create();
	}
	 
	/**
	 * Writes the preset's contents into SharedPreferences and makes the Live Wallpaper regenerate its resources.
	 * For custom background presets the stored image is written to the custom background file.
	 * 
	 * @param preset the preset to apply.
	 */
	protected void applyPreset(Preset preset) {
		Bitmap customBg;
		SharedPreferences sharedPrefs = getSharedPreferences("chris.cooper.androids.pro", MODE_PRIVATE);
		applyingPreset = true;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("backgroundPatternTypePref", preset.getPatternType());
		// Patterns "12" and "0" carry their background image in the thumbnail, which is written
		// back to "custombg" as a JPEG at quality 90.
		if (preset.getPatternType().equals("12") || preset.getPatternType().equals("0")) {
			customBg = BitmapFactory.decodeByteArray(preset.getThumbnail(), 0, preset.getThumbnail().length);
			try {
				FileOutputStream fos = openFileOutput("custombg", MODE_PRIVATE);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				customBg.compress(Bitmap.CompressFormat.JPEG, 90, bos);
				customBg.recycle();
				bos.close();
			} catch (FileNotFoundException e) {
				editor.putString("backgroundPatternTypePref", "1");
				e.printStackTrace();
			} catch (IOException e) {
				editor.putString("backgroundPatternTypePref", "1");
				e.printStackTrace();
			}
		}
		
		editor.putString("backgroundColourPref3", 	preset.getBackgroundColour());
		editor.putString("snowflakesTypePref", 		preset.getFlakeColour());
		editor.putString("flakesColourPref3", 		preset.getSparkleType());
		editor.putInt("flakesAlphaPref", 			preset.getFlakeAlpha());
		editor.putInt("amountOfFlakesPref", 		preset.getFlakeSize());
		editor.putInt("sizeOfFlakesPref", 			preset.getFlakeSpeed());
		editor.putString("physicsTypePref", 		preset.getPhysicsType());
		editor.putInt("speedOfFlakesPref", 			preset.getSparkleIntensity());
		editor.putString("sparkleTypePref", 		preset.getScrollType());
		editor.putInt("sparkleSpeedPref", 			preset.getSparkleSpeed());
		editor.putInt("sparkleIntensityPref", 		preset.getRefreshRate());
		editor.putBoolean("otherScrollSpeedPref2", 	preset.isScrollSpeedOn());
		editor.putInt("scrollSpeedPref", 			preset.getBackgroundAlpha());
		editor.putInt("otherRefreshRatePref", 		preset.getRefreshDelay());
		editor.commit();
		// The wallpaper settings are loaded from the committed values before the regenerate flag
		// is flipped.
		Androids.preferences.loadPreferences(sharedPrefs);
		applyingPreset = false;
		// Flips the flag between 0 and 1 (0 becomes 1, 1 becomes 0), so the stored value always
		// changes on every apply.
		editor.putInt("regenerateResourcesFlag", 1 - sharedPrefs.getInt("regenerateResourcesFlag" , 0));
		editor.commit();
		isIdle = false;
	}
	
	/**
	 * Deletes a given file.
	 * @param filename The name of the file you wish to delete.
	 */
	protected void deletePresetFile(String filename) {
		File filesDir = getFilesDir();
		File f = new File(filesDir, filename);
		f.delete();
	}
	
	/**
	 * Reads and returns a presets data structure.
	 * @param filename Which preset you wish to read.
	 * @return A preset on succes and null on fail.
	 */
	protected Preset readPreset(String filename) {
		FileInputStream fis = null;
		Preset ret = null;
		try {
			fis = getApplicationContext().openFileInput(filename);
			ObjectInputStream ois = new ObjectInputStream(fis);
			Object object = ois.readObject();
			if (object instanceof Preset)
				ret = (Preset) object;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ret = null;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			ret = null;
		} catch (IOException e) {
			e.printStackTrace();
			ret = null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ret = null;
		} finally {
			// Closes the file whether or not the read succeeded.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	String presetName;
	
	/**
	 * Shows a progress dialog, reads the current SharedPreferences into a new preset named currentPresetName
	 * (including the custom background image if one is used) and saves it.
	 * On success the preset dialogs are rebuilt and a success toast is shown, otherwise a failure toast.
	 */
	public void savePreset() {
		// A failure to show the dialog is only logged, so saving still goes ahead.
		try {
			if (!Androids.quietMode) progressDialog.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		SharedPreferences sharedPrefs = getSharedPreferences("chris.cooper.androids.pro", MODE_PRIVATE);
		Preset f = new Preset();
		f.setPresetName(currentPresetName);
		f.setPatternType(sharedPrefs.getString("backgroundPatternTypePref", "-1"));
		// For patterns "12" and "0", Androids.backgroundDrawable must be a BitmapDrawable; its image
		// is stored in the preset as a JPEG at quality 90.
		if (f.getPatternType().equals("12") || f.getPatternType().equals("0")) {
			ByteArrayOutputStream compresser = new ByteArrayOutputStream();
			((BitmapDrawable) Androids.backgroundDrawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, compresser);
	    	f.setThumbnail(compresser.toByteArray());
		}
		// Missing keys are stored as -1 (or true for the scroll switch); the key and accessor
		// pairs mirror applyPreset.
		f.setBackgroundColour(sharedPrefs.getString("backgroundColourPref3", "-1"));
		f.setFlakeColour(sharedPrefs.getString("snowflakesTypePref", "-1"));
		f.setSparkleType(sharedPrefs.getString("flakesColourPref3", "-1"));
		f.setFlakeAlpha(sharedPrefs.getInt("flakesAlphaPref", -1));
		f.setFlakeSize(sharedPrefs.getInt("amountOfFlakesPref", -1));
		f.setFlakeSpeed(sharedPrefs.getInt("sizeOfFlakesPref", -1));
		f.setPhysicsType(sharedPrefs.getString("physicsTypePref", "-1"));
		f.setSparkleIntensity(sharedPrefs.getInt("speedOfFlakesPref", -1));
		f.setScrollType(sharedPrefs.getString("sparkleTypePref", "-1"));
		f.setSparkleSpeed(sharedPrefs.getInt("sparkleSpeedPref", -1));
		f.setRefreshRate(sharedPrefs.getInt("sparkleIntensityPref", -1));
		f.setScrollSpeedOn(sharedPrefs.getBoolean("otherScrollSpeedPref2", true));
		f.setBackgroundAlpha(sharedPrefs.getInt("scrollSpeedPref", -1));
		f.setRefreshDelay(sharedPrefs.getInt("otherRefreshRatePref", -1));
		// The dialogs are rebuilt on success so the new preset shows up in the load and delete
		// lists.
		if (Androids.preferences.saveToFile(f, getApplicationContext())) {
	        setupPresetDialogs();
	        if (!Androids.quietMode) successToast.show();
        } else if (!Androids.quietMode) failToast.show();
		if (!Androids.quietMode && progressDialog.isShowing()) progressDialog.dismiss();
	}
	
	/**
	 * @return the names of all files in the application's private storage except the custom background image.
	 */
	protected ArrayList<String> listPresets() {
		String fileList[] = fileList();
		ArrayList<String> presetList = new ArrayList<String>();
		for (String str : fileList) {
			// Presets share the files directory with the custom background image, so every file
			// except "custombg" counts as a preset.
			if (str.equals("custombg")) continue;
			presetList.add(str);
		}
		return presetList;
	}

	AlertDialog overwriteDialog;
	AlertDialog randomizeDialog, savePresetDialog;
	private Preference ratePref;
	private Preference moreAppsPref;
	/**
	 * Gives every setting a random value within its allowed range and resets the selected preset.
	 */
	protected void randomizeSettings() {
		String colour;
		applyingPreset = true;
		// nextInt(4) + 2 gives a pattern type from 2 to 5, so randomizing never selects a custom
		// background.
		prefsEditor.putString("backgroundPatternTypePref", String.valueOf(Androids.random.nextInt(4) + 2));
		float[] randomHsv = new float[]{Androids.random.nextFloat() * 360,0.7f, 0.7f};
		colour = String.valueOf(Color.HSVToColor(randomHsv));
		prefsEditor.putString("backgroundColourPref3", colour);
		// The values array must be non-empty, because nextInt(0) throws.
		int numberValues = getResources().getStringArray(R.array.snowflakesTypeValues).length;
		int ii = Androids.random.nextInt(numberValues);
		ArrayList<String> list = new ArrayList<String>();
		// pick ii + 1 distinct flake types
		for (int ct = 0; ct <= ii;ct++) {
			String candidate = String.valueOf(Androids.random.nextInt(numberValues)+1);
			if (!list.contains(candidate))
				list.add(candidate);
			else
				ct--;
		}
		// Types are joined with "<S>", and the trailing separator (3 characters) is cut off; for
		// example [3, 1] becomes "3<S>1".
		String finalString = "";
		for (String str: list) {
			finalString += str + "<S>";
		}
		finalString = finalString.substring(0, finalString.length() - 3);
		prefsEditor.putString("snowflakesTypePref", finalString);
		randomHsv = new float[]{Androids.random.nextFloat() * 360,0.9f, 0.9f};
		colour = String.valueOf(Color.HSVToColor(randomHsv));
		prefsEditor.putString("flakesColourPref3", colour);
		// Ranges: alpha 60-99, amount 30-89, size 40-129, physics 1-10, speed 10-89.
		prefsEditor.putInt("flakesAlphaPref", Androids.random.nextInt(40) + 60);
		prefsEditor.putInt("amountOfFlakesPref", Androids.random.nextInt(60) + 30);
		prefsEditor.putInt("sizeOfFlakesPref", Androids.random.nextInt(90) + 40);
		prefsEditor.putString("physicsTypePref", String.valueOf(Androids.random.nextInt(10) + 1));
		prefsEditor.putInt("speedOfFlakesPref", Androids.random.nextInt(80) + 10);
		// Ranges: sparkle type 1-6, sparkle speed 30-89, intensity 5-49, scroll speed 20-119,
		// refresh 60-69.
		prefsEditor.putString("sparkleTypePref", String.valueOf(Androids.random.nextInt(6) + 1));
		prefsEditor.putInt("sparkleSpeedPref", Androids.random.nextInt(60) + 30);
		prefsEditor.putInt("sparkleIntensityPref", Androids.random.nextInt(45) + 5);
		prefsEditor.putBoolean("otherScrollSpeedPref2", Androids.random.nextBoolean());
		prefsEditor.putInt("scrollSpeedPref", Androids.random.nextInt(100) + 20);
		prefsEditor.putInt("otherRefreshRatePref", Androids.random.nextInt(10) + 60);
		// Random values no longer match a saved preset, so the selected preset is reset to "0".
		if (Androids.preferences.getPresetName() != null && !Androids.preferences.getPresetName().equals("0")) {
			Androids.preferences.setPresetName("0");
			prefsEditor.putString("presetPref", "0");
		}
		prefsEditor.commit();
		applyingPreset = false;
		// As in applyPreset, the flag is flipped in a separate commit after applyingPreset is
		// cleared.
		prefsEditor.putInt("regenerateResourcesFlag", 1 - prefs.getInt("regenerateResourcesFlag" , 0));
		prefsEditor.commit();
		isIdle = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the image picker started from onSharedPreferenceChanged.
		case 1:
			if (resultCode == RESULT_OK) {
				if (!Androids.quietMode) progressDialog.show();
				// The URI is kept in a static field for the loader thread, which reads it after
				// this method returns.
				pickedImageUri = data.getData();
				new CustomBackgroundLoader(this).start();
			} if (resultCode == RESULT_CANCELED) {
				// On cancel, the pattern the wallpaper actually uses is written back, which undoes
				// the selection of "12".
				savePatternType();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Loads the preferences from XML into the named SharedPreferences, registers this activity
	 * as OnSharedPreferenceChangeListener and sets up the dialogs, toasts and preference click listeners.
	 * 
	 * @param savedInstanceState not used by this Activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_screen);
		// Must come before addPreferencesFromResource so the inflated preferences read and write
		// the named file that the rest of this class uses.
		getPreferenceManager().setSharedPreferencesName("chris.cooper.androids.pro");
		prefs = getSharedPreferences("chris.cooper.androids.pro", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		getListView().setBackgroundResource(R.drawable.alpha);
		addPreferencesFromResource(R.xml.preferences);	
		// Registered on the same named preferences, and unregistered again in onDestroy.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		setupPresetDialogs();
		if (setupDone == null) {
			progressDialog = new ProgressDialog(this.getPreferenceScreen().getContext());
	        progressDialog.setIndeterminate(true);
		    progressDialog.setMessage(getString(R.string.loading));
		    progressDialog.setCancelable(false);
		    successToast = Toast.makeText(getApplicationContext(), R.string.bg_custom_success, Toast.LENGTH_SHORT);
		    failToast = Toast.makeText(getApplicationContext(), R.string.savePresetFailed, Toast.LENGTH_SHORT);
		    handler = new Handler();
		    refreshRunnable = new FinishAfterDialogRunnable(this);
    	
		    randomizePref = findPreference("randomizePref");
		    randomizePref.setOnPreferenceClickListener(new ShowDialogPreferenceClickListener(this));

			randomizeBuilder = new AlertDialog.Builder(this);
    	
		randomizeBuilder.setMessage(R.string.erase).setPositiveButton(R.string.erase_ok, new DismissDialogClickListener(this))
		.setNegativeButton(R.string.erase_cancel, new CancelCommitClickListener(this));
		randomizeDialog = randomizeBuilder.create();
		ratePref = findPreference("ratePref");
		ratePref.setOnPreferenceClickListener(new MarketDetailsClickListener(this));
		moreAppsPref = findPreference("moreAppsPref");
		moreAppsPref.setOnPreferenceClickListener(new MarketSearchClickListener(this));
		
		overwriteDialog = new AlertDialog.Builder(this).setMessage(R.string.savePresetOverwrite)
		.setPositiveButton(android.R.string.yes, new DismissAndRefreshClickListener(this))
		.setNegativeButton(android.R.string.no, new DismissClickListener(this)).create();
		
		savePresetBuilder = new AlertDialog.Builder(this);
		presetNameInput = new EditText(this);
		savePresetBuilder.setView(presetNameInput);
		savePresetBuilder.setMessage(R.string.savePresetName).setPositiveButton(R.string.erase_ok, new PresetNameConfirmListener(this))
		.setNegativeButton(R.string.erase_cancel, new CancelAndCommitListener(this));
		savePresetDialog = savePresetBuilder.create();
		
		currentPresetPref = findPreference("savePresetPref");
		currentPresetPref.setOnPreferenceClickListener(new ShowDialogPreferenceClickListener2(this));
	}
}
	@Override
	protected void onDestroy() {
		// Unregistering stops callbacks from reaching this activity once it is destroyed.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		if (!Androids.quietMode && progressDialog.isShowing()) progressDialog.dismiss();
		super.onDestroy();
	}

	private Preference randomizePref;
	private AlertDialog.Builder randomizeBuilder;
	EditText presetNameInput;
	protected String currentPresetName;
	
	/**
	 * When the custom background pattern is selected by the user, an image picker is opened.
	 * If external storage is not mounted, the pattern type in use by the wallpaper is written back instead.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Changes written by applyPreset or randomizeSettings are ignored.
		if (!applyingPreset) {
			if (!key.equals("randomizePref") && !key.equals("regenerateResourcesFlag")) {
				if (key.equals("backgroundPatternTypePref")) {
					// Only pattern "12" opens the picker; pattern "0" does not. The default "1"
					// applies when the key is absent.
					if (sharedPreferences.getString("backgroundPatternTypePref", "1").equals("12")) {
						// The picker is opened only while external storage is mounted; otherwise
						// the selection is reverted.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							// Request code 1 must match the case handled in onActivityResult.
							this.startActivityForResult(intent, 1);
						} else {
							if (!Androids.quietMode) Toast.makeText(this, R.string.bg_custom_no_storage, Toast.LENGTH_LONG).show();
							savePatternType();
						}
					}
				}
			}
		}
	}
	
	private AlertDialog.Builder savePresetBuilder;
}
