/*
 * Holds a public, mutable static tag string that is shared process-wide.
 */
package app.ui.base;

public abstract class DefaultTag {
    public static String tag = "X5.n";
}
