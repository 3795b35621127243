package chris.cooper.androids.pro;

/**
 * Exposes the declared attributes values.
 */
public final class AttrIds {

	/**
	 * StyleableIds repeats these two values, so keep both classes in step.
	 */
	public static final int attrPrimary = 0x7f010001;

	public static final int attrSecondary = 0x7f010000;
}
