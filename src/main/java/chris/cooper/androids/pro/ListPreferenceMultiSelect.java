/*
 * Ticks each entry whose value appears in the stored joined string and lets the dialog change
 * those ticks. On OK it writes the ticked values back in entry order; on cancel the stored value
 * stays as it was.
 */
package chris.cooper.androids.pro;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.preference.ListPreference;

import java.util.Arrays;

/**
 * A list preference whose dialog ticks any number of entries. The ticked values are stored
 * joined by "<S>".
 */
public class ListPreferenceMultiSelect extends ListPreference {

	boolean[] checkedItems;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Splits a stored value into its values, or returns null when none is stored.
	 */
	public static String[] parseStoredValue(CharSequence value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		// split drops trailing empty pieces. For example, "2<S>4" gives [2, 4].
		return value.toString().split("<S>");
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		final CharSequence[] values = getEntryValues();
		final String[] stored = parseStoredValue(getValue());
		// Built fresh each time the dialog opens. onDialogClosed reads this same array, so it must
		// be prepared before the dialog closes.
		checkedItems = new boolean[values.length];
		for (int i = 0; i < values.length; i++) {
			checkedItems[i] = stored != null && Arrays.asList(stored).contains(values[i].toString());
		}
		builder.setMultiChoiceItems(getEntries(), checkedItems, new MultiChoiceListener(this));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult) {
			return;
		}
		final CharSequence[] values = getEntryValues();
		final StringBuilder joined = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (checkedItems[i]) {
				// For example, ticking the second and fourth of the values 1 to 5 gives "2<S>4".
				// No ticks give an empty string, which parseStoredValue reads as null.
				joined.append(joined.length() == 0 ? "" : "<S>").append(values[i]);
			}
		}
		if (callChangeListener(joined.toString())) {
			setValue(joined.toString());
		}
	}
}
