package chris.cooper.androids.pro;

import android.content.DialogInterface;

/**
 * Pequeno evento que atualiza o valor do campo de predefinições que estão selecionadas
 * no dialdo de gerenciamento.
 * @see chris.cooper.androids.pro.ConfirmSelectionClickListener
 */
class SelectionChangeListener implements DialogInterface.OnMultiChoiceClickListener {
	
	final LiveWallpaperSettings settings;
	
	SelectionChangeListener(LiveWallpaperSettings settings) {
		this.settings = settings;
	}

	/**
	 * which is the row in the multi-choice list, so presetChecked must be at least as long as that
	 * list.
	 */
	@Override public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		settings.presetChecked[which] = isChecked;
	}
}
