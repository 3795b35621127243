/*
 * Holds one compile-time boolean constant, enabled, whose value is true.
 */
package chris.cooper.androids.pro;

public final class FeatureFlags {

	public static final boolean enabled = true;
}
