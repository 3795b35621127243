/*
 * Holds thirty-nine int resource identifiers for drawables, where each drawableNN equals
 * 0x7f020000 plus NN minus one, so together they fill 0x7f020000 to 0x7f020026 with no gap and no
 * repeat.
 */
package chris.cooper.androids.pro;

/**
 * Exposes the application drawables.
 */
public final class DrawableIds {

	/**
	 * drawable27 to drawable39 are declared before drawable01, yet their values still follow the
	 * same rule: drawable27 is 0x7f020000 plus 26, which is 0x7f02001a.
	 */
	public static final int drawable27 = 0x7f02001a;

	public static final int drawable28 = 0x7f02001b;

	public static final int drawable29 = 0x7f02001c;

	public static final int drawable30 = 0x7f02001d;

	public static final int drawable31 = 0x7f02001e;

	public static final int drawable32 = 0x7f02001f;

	public static final int drawable33 = 0x7f020020;

	public static final int drawable34 = 0x7f020021;

	public static final int drawable35 = 0x7f020022;

	public static final int drawable36 = 0x7f020023;

	public static final int drawable37 = 0x7f020024;

	public static final int drawable38 = 0x7f020025;

	public static final int drawable39 = 0x7f020026;

	/**
	 * drawable01 holds the lowest value of the run, offset zero.
	 */
	public static final int drawable01 = 0x7f020000;

	public static final int drawable02 = 0x7f020001;

	public static final int drawable03 = 0x7f020002;

	public static final int drawable04 = 0x7f020003;

	public static final int drawable05 = 0x7f020004;

	public static final int drawable06 = 0x7f020005;

	public static final int drawable07 = 0x7f020006;

	public static final int drawable08 = 0x7f020007;

	public static final int drawable09 = 0x7f020008;

	public static final int drawable10 = 0x7f020009;

	public static final int drawable11 = 0x7f02000a;

	public static final int drawable12 = 0x7f02000b;

	public static final int drawable13 = 0x7f02000c;

	public static final int drawable14 = 0x7f02000d;

	public static final int drawable15 = 0x7f02000e;

	public static final int drawable16 = 0x7f02000f;

	public static final int drawable17 = 0x7f020010;

	public static final int drawable18 = 0x7f020011;

	public static final int drawable19 = 0x7f020012;

	public static final int drawable20 = 0x7f020013;

	public static final int drawable21 = 0x7f020014;

	public static final int drawable22 = 0x7f020015;

	public static final int drawable23 = 0x7f020016;

	public static final int drawable24 = 0x7f020017;

	public static final int drawable25 = 0x7f020018;

	/**
	 * drawable26, at 0x7f020019, sits directly below drawable27 at 0x7f02001a, so the two declared
	 * groups meet with no gap.
	 */
	public static final int drawable26 = 0x7f020019;
}
