package chris.cooper.androids.pro;

import android.content.DialogInterface;

/**
 * Confirma o que fazer quando um dialogo tiver suas predefiniï¿½ï¿½es selecionadas.
 * @see chris.cooper.androids.pro.SelectionChangeListener
 */
class ConfirmSelectionClickListener implements DialogInterface.OnClickListener {
	
	final LiveWallpaperSettings settings;
	
	ConfirmSelectionClickListener(LiveWallpaperSettings settings) {
		this.settings = settings;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// The confirmation appears only if at least one preset is checked; with none checked the
		// click just closes the dialog.
		boolean isChecked = false;
		for(boolean b : settings.presetChecked) {
			if (b) isChecked = true;
		}
		
		if (isChecked) { 
			//quando aparece na tela este diï¿½logo ï¿½ para
			//perguntar se o usuï¿½rio tem certeza de deletar os arquivos escolhidos.
			settings.deleteConfirmDialog.show();
		}
	}
}
