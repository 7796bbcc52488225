/*
 * Holds a mutable static theme resource id that ThemedDialog passes to Dialog.
 */
package app.ui.dialog;

public abstract class ThemeIds {
    public static int themeId = 2132083346;
}
