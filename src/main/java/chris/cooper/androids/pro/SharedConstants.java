/*
 * Declares an empty final class with no fields or methods.
 */
package chris.cooper.androids.pro;

public final class SharedConstants {
}
