/*
 * Records each toggle in a multi-choice dialog by storing the new checked state, passed as which,
 * at index item of the preference's checkedItems array.
 */
package chris.cooper.androids.pro;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	MultiChoiceListener(ListPreferenceMultiSelect listPreferenceMultiSelect) {
		listPreference = listPreferenceMultiSelect;
	}

	@Override
	public void onClick(DialogInterface dialog, int item, boolean which) {
		listPreference.checkedItems[item] = which;
	}

	final ListPreferenceMultiSelect listPreference;
}
