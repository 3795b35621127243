/*
 * Builds the five built-in presets and saves each one through Androids.preferences.saveToFile as a
 * private file. createPreset fills a new Preset for an index from 1 to 5. savePresets then names
 * each preset after its index before writing it, because the file name comes from the preset name.
 * Running it again replaces the existing files of those names.
 */
package chris.cooper.androids.pro;

import android.content.Context;

public class PresetDefaults {

	/**
	 * Each branch sets the same fifteen fields but leaves the thumbnail and name unset; an index
	 * outside 1 to 5 matches no branch and returns a Preset whose fields are all null.
	 */
	private static Preset createPreset(final int indexNumber) {
		Preset preset = new Preset();

		if (indexNumber == 1) {
			preset.setPatternType("2");
			preset.setBackgroundColour("-13740032");
			preset.setFlakeColour("1");
			preset.setSparkleType("-12152832");
			preset.setFlakeAlpha(79);
			preset.setFlakeSize(64);
			preset.setFlakeSpeed(85);
			preset.setPhysicsType("7");
			preset.setSparkleIntensity(40);
			preset.setScrollType("1");
			preset.setSparkleSpeed(29);
			preset.setRefreshRate(44);
			preset.setScrollSpeedOn(true);
			preset.setBackgroundAlpha(100);
			preset.setRefreshDelay(59);
		}

		if (indexNumber == 2) {
			preset.setPatternType("6");
			preset.setBackgroundColour("-5762560");
			// Two flake colour entries, "2" and "4", joined by the "<S>" separator.
			preset.setFlakeColour("2<S>4");
			preset.setSparkleType("-3932158");
			preset.setFlakeAlpha(79);
			preset.setFlakeSize(69);
			preset.setFlakeSpeed(100);
			preset.setPhysicsType("5");
			preset.setSparkleIntensity(125);
			preset.setScrollType("2");
			preset.setSparkleSpeed(49);
			preset.setRefreshRate(64);
			preset.setScrollSpeedOn(true);
			preset.setBackgroundAlpha(120);
			preset.setRefreshDelay(79);
		}

		if (indexNumber == 3) {
			preset.setPatternType("3");
			preset.setBackgroundColour("-12040632");
			preset.setFlakeColour("1<S>2<S>3<S>4");
			preset.setSparkleType("-1842205");
			preset.setFlakeAlpha(64);
			preset.setFlakeSize(64);
			preset.setFlakeSpeed(70);
			preset.setPhysicsType("9");
			preset.setSparkleIntensity(35);
			preset.setScrollType("5");
			preset.setSparkleSpeed(54);
			preset.setRefreshRate(19);
			preset.setScrollSpeedOn(true);
			preset.setBackgroundAlpha(100);
			preset.setRefreshDelay(69);
		}

		if (indexNumber == 4) {
			preset.setPatternType("4");
			preset.setBackgroundColour("-15938870");
			preset.setFlakeColour("2<S>3<S>4");
			preset.setSparkleType("-1213423");
			preset.setFlakeAlpha(89);
			preset.setFlakeSize(34);
			preset.setFlakeSpeed(170);
			preset.setPhysicsType("6");
			preset.setSparkleIntensity(50);
			preset.setScrollType("5");
			preset.setSparkleSpeed(89);
			preset.setRefreshRate(14);
			preset.setScrollSpeedOn(true);
			preset.setBackgroundAlpha(50);
			preset.setRefreshDelay(59);
		}

		if (indexNumber == 5) {
			preset.setPatternType("5");
			preset.setBackgroundColour("-15859554");
			preset.setFlakeColour("2");
			preset.setSparkleType("-10186506");
			preset.setFlakeAlpha(19);
			preset.setFlakeSize(79);
			preset.setFlakeSpeed(52);
			preset.setPhysicsType("4");
			preset.setSparkleIntensity(10);
			preset.setScrollType("4");
			preset.setSparkleSpeed(19);
			preset.setRefreshRate(54);
			// Preset 5 is the only built-in one with scrollSpeedOn false.
			preset.setScrollSpeedOn(false);
			preset.setBackgroundAlpha(25);
			preset.setRefreshDelay(59);
		}

		return preset;
	}

	/**
	 * Saves the default presets to the application's files.
	 *
	 * @param context
	 *            the context used to open the files
	 */
	static void savePresets(Context context) {
		// Counts down, so preset 5 is written first and preset 1 last.
		for (int i = 5; i > 0; i--) {
			Preset presa = createPreset(i);
			// The name is the index written three times between "#=-" and "-=#", so 3 gives
			// "#=-333-=#"; PresetNameConfirmListener refuses exactly these five names when a user
			// saves.
			presa.setPresetName("#=-" + i + i + i + "-=#");
			// Androids.preferences is dereferenced on every pass, so it must be non-null before
			// this runs.
			Androids.preferences.saveToFile(presa, context);
		}
	}
}
