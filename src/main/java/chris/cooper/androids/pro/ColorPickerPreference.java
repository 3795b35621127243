/*
 * Opens a ColorPickerDialog on a click and stores the picked colour as decimal text, after the
 * usual preference change listener agrees.
 */
package chris.cooper.androids.pro;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference that stores a colour as decimal text, picked in a ColorPickerDialog.
 */
public class ColorPickerPreference extends Preference {

	private ColorPickerDialog dialog;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		// With nothing stored the default "-1" is used, which as an int colour is opaque white.
		dialog = new ColorPickerDialog(getContext(), new PreferenceColourListener(this),
				Integer.parseInt(getPersistedString("-1")), true);
		dialog.show();
	}

	/**
	 * Stores the picked colour under this preference's key and closes the dialog.
	 */
	void onColourKeyed(String colour) {
		if (callChangeListener(colour)) {
			persistString(colour);
			notifyChanged();
		}
		// The dialog is dismissed even when the listener refuses the change. onClick must have run
		// first, because it creates the dialog.
		dialog.dismiss();
	}
}
