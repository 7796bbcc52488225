/*
 * Holds a second public, mutable static tag string that is shared process-wide.
 */
package app.ui.base;

public abstract class FallbackTag {
    public static String tag = "X5.n";
}
