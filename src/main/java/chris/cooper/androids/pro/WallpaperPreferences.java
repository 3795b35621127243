/*
 * Reads the wallpaper settings from SharedPreferences in loadPreferences and stores them already
 * converted for drawing. The setters do the converting: callers pass raw preference numbers and
 * the getters return the scaled ones. Percentages become fractions or scaled floats, alpha is
 * scaled by 2.55, and the refresh setting becomes 1000 divided by its value. saveToFile works on
 * its own, serializing a Preset into a private file named after the preset.
 */
package chris.cooper.androids.pro;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Holds the wallpaper settings read from the shared preferences, already
 * scaled for drawing.
 */
public class WallpaperPreferences {
	private String presetName;
	private String spriteGroups;
	private String backgroundPatternType;
	private String backgroundColour;
	/**
	 * loadPreferences always passes 25 to setSizeFactor, so after loading this is 0.25.
	 */
	private float sizeFactor;

	private String flakeColour;
	private int flakeAlpha;
	private float flakeSize;
	private float speedOfFlakes;
	/**
	 * Holds one more than the stored preference, so the default 88 gives 89.
	 */
	private int flakeAmount;

	private String sparkleType;
	private float sparkleIntensity;
	private float sparkleSpeed;

	private boolean scrollSpeedOn;
	private float scrollSpeed;
	private int refreshDelay;
	private int physicsType;

	public String getPresetName() {
		return presetName;
	}

	/**
	 * Sets the speed of the sparkles to the square of the given percentage.
	 *
	 */
	public void setSparkleSpeed(float speed) {
		// Squares the fraction, so 75 gives 0.75 squared, which is 0.5625, and 50 gives 0.25.
		this.sparkleSpeed = (float) Math.pow(speed * 0.01, 2);
	}

	/**
	 * Sets the amount of flakes to be displayed on the screen.
	 *
	 */
	public void setFlakeAmount(int flakeAmount) {
		this.flakeAmount = flakeAmount + 1;
	}

	/**
	 * Loads the values from the shared preferences.
	 *
	 */
	public void loadPreferences(SharedPreferences prefs) {

		setPresetName(prefs.getString("presetPref", "1"));

		setBackgroundPatternType(prefs.getString("backgroundPatternTypePref",
				"4"));

		// A stored pattern type of "0" is replaced by "12" straight after reading, so right after
		// loading this is never "0".
		if (backgroundPatternType.equals("0")) {
			backgroundPatternType = "12";
		}

		setBackgroundColour(prefs.getString("backgroundColourPref3",
				"-11992877"));
		setSpriteGroups(prefs.getString("snowflakesTypePref", "1"));
		setFlakeColour(prefs.getString("flakesColourPref3", "-198657"));
		setFlakeAlpha(prefs.getInt("flakesAlphaPref", 80));
		setFlakeAmount(prefs.getInt("amountOfFlakesPref", 88));
		setFlakeSize(prefs.getInt("sizeOfFlakesPref", 75));
		// physicsTypePref is stored as text and parsed; a non-numeric value makes Integer.parseInt
		// throw NumberFormatException, which leaves every setting read after it unloaded.
		setPhysicsType(prefs.getString("physicsTypePref", "1"));
		setSpeedOfFlakes(prefs.getInt("speedOfFlakesPref", 100));

		setSparkleType(prefs.getString("sparkleTypePref", "0"));
		setSparkleSpeed(prefs.getInt("sparkleSpeedPref", 75));
		setSparkleIntensity(prefs.getInt("sparkleIntensityPref", 75));

		setScrollSpeedOn(prefs.getBoolean("otherScrollSpeedPref2", true));
		setScrollSpeed(prefs.getInt("scrollSpeedPref", 75));
		setRefreshDelay(prefs.getInt("otherRefreshRatePref", 59));

		// The size factor is fixed here rather than read from preferences.
		setSizeFactor(25);
	}

	/**
	 * Sets the name of the preset.
	 *
	 */
	public void setPresetName(String presetName) {
		this.presetName = presetName;
	}

	public void setScrollSpeedOn(boolean scrollSpeedOn) {
		this.scrollSpeedOn = scrollSpeedOn;
	}

	/**
	 * Saves a preset object to the application directory
	 *
	 */
	public boolean saveToFile(Preset preset, Context context) {
		// Exceptions are printed and not thrown, so a failure shows only as a false return.
		boolean success = false;

		try {
			// The file is named after the preset and opened in MODE_PRIVATE, which replaces any
			// existing file. Returns true only if writeObject completed and the file was closed.
			FileOutputStream fos = context.openFileOutput(
					preset.getPresetName(), Context.MODE_PRIVATE);

			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(preset);
				// Closing the object stream flushes the buffered object data into fos, and success
				// is set only after that step.
				oos.close();
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Releases the file when writing failed too.
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return success;
	}

	public String getSpriteGroups() {
		return spriteGroups;
	}

	public void setSizeFactor(int sizeFactor) {
		// Stores a fraction, so 25 becomes 0.25.
		this.sizeFactor = 0.01f * sizeFactor;
	}

	public void setSpriteGroups(String spriteGroups) {
		this.spriteGroups = spriteGroups;
	}

	public int getFlakeAmount() {
		return flakeAmount;
	}

	public void setFlakeSize(int flakeSize) {
		// Adds 20 before scaling, so the default 75 gives 0.95 and 0 still gives 0.2.
		this.flakeSize = 0.01F * (flakeSize + 20);
	}

	public void setPhysicsType(String physicsType) {
		this.physicsType = Integer.parseInt(physicsType);
	}

	/**
	 * Returns the factor that scales every sprite's size.
	 *
	 */
	public float getSizeFactor() {
		return sizeFactor;
	}

	public void setFlakeColour(String flakeColour) {
		this.flakeColour = flakeColour;
	}

	public void setSpeedOfFlakes(int speedOfFlakes) {
		// The default 100 becomes a factor of 1.0.
		this.speedOfFlakes = speedOfFlakes * 0.01f;
	}

	public float getFlakeSize() {
		return flakeSize;
	}

	public void setSparkleType(String sparkleType) {
		this.sparkleType = sparkleType;
	}

	public void setFlakeAlpha(int flakeAlpha) {
		// Adds one, multiplies by 2.55 and truncates: the default 80 gives 206, 0 gives 2 and 100
		// gives 257.
		this.flakeAlpha = (int) ((flakeAlpha + 1.0f) * 2.55f);
	}

	public int getPhysicsType() {
		return physicsType;
	}

	public void setBackgroundPatternType(String backgroundPatternType) {
		this.backgroundPatternType = backgroundPatternType;
	}

	public void setSparkleIntensity(int sparkleIntensity) {
		this.sparkleIntensity = sparkleIntensity * 0.01f;
	}

	public float getSpeedOfFlakes() {
		return speedOfFlakes;
	}

	public void setBackgroundColour(String backgroundColour) {
		this.backgroundColour = backgroundColour;
	}

	public void setScrollSpeed(int scrollSpeed) {
		// Scales the percentage by 0.48, so the default 75 gives 36 and 100 gives 48.
		this.scrollSpeed = scrollSpeed * 0.01f * 48.0f;
	}

	public String getFlakeColour() {
		return flakeColour;
	}

	public void setRefreshDelay(int refreshDelay) {
		if (refreshDelay == 0)
			refreshDelay = 59;
		// Zero is swapped for 59 beforehand so this never divides by zero; the integer division
		// gives 16 for 59 and 22 for 44.
		this.refreshDelay = 1000 / refreshDelay;
	}

	public int getFlakeAlpha() {
		return flakeAlpha;
	}

	public String getSparkleType() {
		return sparkleType;
	}

	public float getSparkleSpeed() {
		return sparkleSpeed;
	}

	public float getSparkleIntensity() {
		return sparkleIntensity;
	}

	public String getBackgroundPatternType() {
		return backgroundPatternType;
	}

	public String getBackgroundColour() {
		return backgroundColour;
	}

	public boolean isScrollSpeedOn() {
		return scrollSpeedOn;
	}

	public float getScrollSpeed() {
		return scrollSpeed;
	}

	public int getRefreshDelay() {
		return refreshDelay;
	}
}
