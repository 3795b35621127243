/*
 * Forwards each selected colour to the listener that the owning colour picker dialog holds at the
 * moment of the call.
 */
package chris.cooper.androids.pro;

class DialogColorRelay implements ColorSelectListener {
	DialogColorRelay(ColorPickerDialog colorPickerDialog) {
		dialog = colorPickerDialog;
	}

	@Override
	public void onColorSelected(int color) {
		dialog.listener.onColorSelected(color);
	}

	final ColorPickerDialog dialog;
}
