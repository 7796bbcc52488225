package app.navigation.actions;

/**
 * Layout resource id of the native ad shown on the heart rate dashboard.
 */
public abstract class NavIds {
    public static int nativeAdLayout = R.layout.native_ad_insight;
}
