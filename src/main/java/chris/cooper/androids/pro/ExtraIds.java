/*
 * Holds a single int resource identifier, extraId01, set to 0x7f080000.
 */
package chris.cooper.androids.pro;

/**
 * Resource identifiers.
 */
public final class ExtraIds {

	public static final int extraId01 = 0x7f080000;
}
