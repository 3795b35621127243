package chris.cooper.androids.pro;

/**
 * Exposes the application layouts.
 */
public final class LayoutIds {

	/**
	 * The only layout id. A change here retargets every reference to it.
	 */
	public static final int layoutMain = 0x7f030000;
}
