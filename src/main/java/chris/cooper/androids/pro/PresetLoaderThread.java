/*
 * Loads, off the UI thread, the preset named by its owning listener. It swaps any of five built-in
 * display names for a fixed internal key, then reads and applies the preset through the settings.
 */
package chris.cooper.androids.pro;

/**
 * Carrega a predefinição selecionada pelo usuário em outra thread.
 * @see chris.cooper.androids.pro.LoadSaveClickListener
 */
class PresetLoaderThread extends Thread {
	
	final LoadSaveClickListener owner;
	
	PresetLoaderThread(LoadSaveClickListener owner) {
		this.owner = owner;
	}

	@Override public void run() {
		//-111- não precisa ser traduzido
		if (owner.presetName.equals(owner.settings.getResources().getString(R.string.preset01))) {
			// This writes back into the listener, so owner.presetName holds the key afterwards.
			owner.presetName = "#=-111-=#";
		}
		
		if (owner.presetName.equals(owner.settings.getResources().getString(R.string.preset02))) {
			owner.presetName = "#=-222-=#";
		}

		if (owner.presetName.equals(owner.settings.getResources().getString(R.string.preset03))) {
			owner.presetName = "#=-333-=#";
		}

		if (owner.presetName.equals(owner.settings.getResources().getString(R.string.preset04))) {
			owner.presetName = "#=-444-=#";
		}

		if (owner.presetName.equals(owner.settings.getResources().getString(R.string.preset05))) {
			owner.presetName = "#=-555-=#";
		}

		// Reading and applying both run on this worker thread.
		Preset preset = owner.settings.readPreset(owner.presetName);
		owner.settings.applyPreset(preset);
	}
}
