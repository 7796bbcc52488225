/*
 * Holds integer attribute resource IDs in non-final static fields; all ten values also appear in
 * ascending order inside StyleableIds.styleableSlider.
 */
package app.resources.ids;

/**
 * Attribute resource ID constants.
 */
public abstract class AttrIds {
    public static int attrAccent = 2130969040;
    public static int attrBackground = 2130969045;
    public static int attrCornerRadius = 2130969673;
    public static int attrElevation = 2130969804;
    public static int attrIconSize = 2130969620;
    public static int attrPadding = 2130969805;
    public static int attrPrimary = 2130968776;
    public static int attrSecondary = 2130969007;
    public static int attrTextColor = 2130969612;
    public static int attrTextSize = 2130969619;
}
