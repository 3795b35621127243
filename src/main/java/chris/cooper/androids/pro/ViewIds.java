/*
 * Holds ninety-four int resource identifiers for views. Their values cover every number from
 * 0x7f070000 to 0x7f07005d exactly once, so no two fields share a value. Neither the field numbers
 * nor the declaration order follow the values. Any new value inside this range would duplicate an
 * existing field.
 */
package chris.cooper.androids.pro;

/**
 * Resource identifiers.
 */
public final class ViewIds {

	/**
	 * The first field declared does not hold the lowest value: viewId01 is offset 0x49, and the
	 * lowest value belongs to viewId93.
	 */
	public static final int viewId01 = 0x7f070049;

	public static final int viewId02 = 0x7f070047;

	public static final int viewId03 = 0x7f07000f;

	public static final int viewId04 = 0x7f070011;

	public static final int viewId05 = 0x7f070010;

	public static final int viewId06 = 0x7f070055;

	public static final int viewId07 = 0x7f070056;

	public static final int viewId08 = 0x7f070050;

	public static final int viewId09 = 0x7f070046;

	public static final int viewId10 = 0x7f070004;

	/**
	 * viewId11 holds the highest value of the run, 0x7f07005d.
	 */
	public static final int viewId11 = 0x7f07005d;

	public static final int viewId12 = 0x7f070003;

	public static final int viewId13 = 0x7f070025;

	public static final int viewId14 = 0x7f070043;

	public static final int viewId15 = 0x7f070041;

	public static final int viewId16 = 0x7f070042;

	public static final int viewId17 = 0x7f070040;

	public static final int viewId18 = 0x7f070026;

	/**
	 * viewId19 to viewId26 run consecutively from 0x29 to 0x30, and viewId27 to viewId29, declared
	 * further down, continue the run at 0x31 to 0x33.
	 */
	public static final int viewId19 = 0x7f070029;

	public static final int viewId20 = 0x7f07002a;

	public static final int viewId21 = 0x7f07002b;

	public static final int viewId22 = 0x7f07002c;

	public static final int viewId23 = 0x7f07002d;

	public static final int viewId24 = 0x7f07002e;

	public static final int viewId25 = 0x7f07002f;

	public static final int viewId26 = 0x7f070030;

	/**
	 * viewId69 is declared out of name order, between viewId26 and viewId53.
	 */
	public static final int viewId69 = 0x7f070048;

	/**
	 * viewId53 to viewId55 hold three consecutive values, 0x5a to 0x5c.
	 */
	public static final int viewId53 = 0x7f07005a;

	public static final int viewId54 = 0x7f07005b;

	public static final int viewId55 = 0x7f07005c;

	public static final int viewId56 = 0x7f07001e;

	public static final int viewId57 = 0x7f07003f;

	public static final int viewId58 = 0x7f07003e;

	/**
	 * viewId59 to viewId66 hold eight consecutive values, 0x36 to 0x3d, in name order.
	 */
	public static final int viewId59 = 0x7f070036;

	public static final int viewId60 = 0x7f070037;

	public static final int viewId61 = 0x7f070038;

	public static final int viewId62 = 0x7f070039;

	public static final int viewId63 = 0x7f07003a;

	public static final int viewId64 = 0x7f07003b;

	public static final int viewId65 = 0x7f07003c;

	public static final int viewId66 = 0x7f07003d;

	public static final int viewId67 = 0x7f070002;

	public static final int viewId68 = 0x7f07004e;

	public static final int viewId27 = 0x7f070031;

	public static final int viewId28 = 0x7f070032;

	public static final int viewId29 = 0x7f070033;

	public static final int viewId30 = 0x7f070009;

	public static final int viewId31 = 0x7f07000a;

	public static final int viewId32 = 0x7f07000b;

	public static final int viewId33 = 0x7f07000c;

	public static final int viewId34 = 0x7f07000d;

	public static final int viewId35 = 0x7f070008;

	public static final int viewId36 = 0x7f070007;

	public static final int viewId37 = 0x7f07000e;

	public static final int viewId38 = 0x7f070045;

	public static final int viewId39 = 0x7f070051;

	public static final int viewId40 = 0x7f070053;

	public static final int viewId41 = 0x7f070052;

	public static final int viewId42 = 0x7f070054;

	public static final int viewId43 = 0x7f070005;

	public static final int viewId44 = 0x7f070027;

	public static final int viewId45 = 0x7f070024;

	public static final int viewId46 = 0x7f070028;

	public static final int viewId47 = 0x7f070034;

	public static final int viewId48 = 0x7f07001f;

	public static final int viewId49 = 0x7f070020;

	public static final int viewId50 = 0x7f070021;

	public static final int viewId51 = 0x7f070022;

	public static final int viewId52 = 0x7f070023;

	/**
	 * From viewId70 on, the names follow declaration order up to viewId94, but the values jump
	 * around.
	 */
	public static final int viewId70 = 0x7f070044;

	public static final int viewId71 = 0x7f07004d;

	public static final int viewId72 = 0x7f070012;

	public static final int viewId73 = 0x7f070001;

	public static final int viewId74 = 0x7f070013;

	public static final int viewId75 = 0x7f07001c;

	public static final int viewId76 = 0x7f07001d;

	public static final int viewId77 = 0x7f07004b;

	public static final int viewId78 = 0x7f07004a;

	public static final int viewId79 = 0x7f07004c;

	/**
	 * viewId80 to viewId87 hold eight consecutive values, 0x14 to 0x1b.
	 */
	public static final int viewId80 = 0x7f070014;

	public static final int viewId81 = 0x7f070015;

	public static final int viewId82 = 0x7f070016;

	public static final int viewId83 = 0x7f070017;

	public static final int viewId84 = 0x7f070018;

	public static final int viewId85 = 0x7f070019;

	public static final int viewId86 = 0x7f07001a;

	public static final int viewId87 = 0x7f07001b;

	public static final int viewId88 = 0x7f07004f;

	public static final int viewId89 = 0x7f070006;

	public static final int viewId90 = 0x7f070059;

	public static final int viewId91 = 0x7f070057;

	public static final int viewId92 = 0x7f070058;

	/**
	 * viewId93 holds the lowest value, 0x7f070000, which is the start of the run.
	 */
	public static final int viewId93 = 0x7f070000;

	public static final int viewId94 = 0x7f070035;
}
