/*
 * Holds five int resource identifiers whose values run consecutively, from 0x7f050000 in
 * stringArray01 to 0x7f050004 in stringArray05.
 */
package chris.cooper.androids.pro;

/**
 * Resource identifiers.
 */
public final class ArrayIds {

	public static final int stringArray01 = 0x7f050000;

	public static final int stringArray02 = 0x7f050001;

	public static final int stringArray03 = 0x7f050002;

	public static final int stringArray04 = 0x7f050003;

	public static final int stringArray05 = 0x7f050004;
}
