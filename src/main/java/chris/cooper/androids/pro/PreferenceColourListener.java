package chris.cooper.androids.pro;

/**
 * Passes a picked colour to the colour preference as a string.
 */
class PreferenceColourListener implements ColorSelectListener {
	PreferenceColourListener(ColorPickerPreference pref) {
		preference = pref;
	}

	@Override
	public void onColorSelected(int c) {
		// The colour goes over as decimal text, e.g. -1 for 0xFFFFFFFF.
		preference.onColourKeyed("" + c);
	}

	final ColorPickerPreference preference;
}
