package chris.cooper.androids.pro;

import android.content.DialogInterface;

/**
 * Confirma o que fazer quando um dialogo tiver suas predefinições selecionadas.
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
			//quando aparece na tela este diálogo é para
			//perguntar se o usuário tem certeza de deletar os arquivos escolhidos.
			settings.deleteConfirmDialog.show();
		}
	}
}
