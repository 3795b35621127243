/*
 * Pairs single-entry attribute arrays with index 0 into them; the entries equal
 * AttrIds.attrPrimary and AttrIds.attrSecondary.
 */
package chris.cooper.androids.pro;

/**
 * Exposes the declared styleable values.
 */
public final class StyleableIds {

	public static final int primaryIndex = 0;

	public static final int[] attrsPrimary = { 0x7f010001 };

	public static final int secondaryIndex = 0;

	public static final int[] attrsSecondary = { 0x7f010000 };
}
