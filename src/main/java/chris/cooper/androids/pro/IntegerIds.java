/*
 * Holds two int resource identifiers with consecutive values, 0x7f040000 and 0x7f040001.
 */
package chris.cooper.androids.pro;

/**
 * Resource identifiers.
 */
public final class IntegerIds {

	public static final int integerPrimary = 0x7f040000;

	public static final int integerSecondary = 0x7f040001;
}
