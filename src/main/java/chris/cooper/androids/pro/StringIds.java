/*
 * Holds ten int resource identifiers that fill 0x7f060000 to 0x7f060009 once each; the field
 * numbers do not follow value order.
 */
package chris.cooper.androids.pro;

/**
 * Resource identifiers.
 */
public final class StringIds {

	/**
	 * stringId01 holds offset 8, while the lowest value belongs to stringId05.
	 */
	public static final int stringId01 = 0x7f060008;

	public static final int stringId02 = 0x7f060009;

	public static final int stringId03 = 0x7f060004;

	public static final int stringId04 = 0x7f060005;

	public static final int stringId05 = 0x7f060000;

	public static final int stringId06 = 0x7f060001;

	public static final int stringId07 = 0x7f060002;

	public static final int stringId08 = 0x7f060003;

	public static final int stringId09 = 0x7f060006;

	public static final int stringId10 = 0x7f060007;
}
