package chris.cooper.androids.pro;

/**
 * Methods relating to a simple value control.
 */
public interface ValueControl {
	/**
	 * Sets the enabled state of the value control.
	 * 
	 * @param enabled
	 *            <i>True</i> if enabled, <i>false</i> otherwise.
	 */
	void setEnabled(boolean enabled);

	/**
	 * Returns the current value for this control.
	 * 
	 * @return The value.
	 */
	public int getValue();
}
