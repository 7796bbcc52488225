/*
 * Holds a mutable static layout resource id that ThemedDialog sets as its content.
 */
package app.ui.dialog;

public abstract class LayoutIds {
    public static int layoutId = 2131558556;
}
