package chris.cooper.androids.pro;

/**
 * Callback interface used to deliver colour selections.
 */
public interface ColorSelectListener {

	/**
	 * Called when a colour has been selected.
	 * 
	 * @param color
	 *            The selected colour.
	 */
	void onColorSelected(int color);
}
