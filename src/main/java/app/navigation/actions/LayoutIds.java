package app.navigation.actions;

/**
 * Layout resource ids of the native ad templates.
 */
public abstract class LayoutIds {
    public static int nativeAdInsight = R.layout.native_ad_insight;
    public static int nativeAdLayout = R.layout.native_ad;
    public static int nativeCompact = R.layout.native_compact;
    public static int nativeCompactAlt = R.layout.native_compact_alt;
    public static int nativeLarge = R.layout.native_large;
    public static int nativeLargeAlt = R.layout.native_large_alt;
}
