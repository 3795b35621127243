package chris.cooper.androids.pro;

/**
 * Colour listener that ignores all selections.
 */
class NoOpColourListener implements ColorSelectListener {
	NoOpColourListener(ColorPickerView view) {
		this.view = view;
	}

	/**
	 * Picks made through this listener have no effect.
	 */
	@Override
	public void onColorSelected(int color) {
	}

	final ColorPickerView view;
}
