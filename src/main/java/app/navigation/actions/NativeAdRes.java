package app.navigation.actions;

/**
 * Placeholder drawable shown where a native ad has not loaded.
 */
public abstract class NativeAdRes {
    public static int bottomSheet = R.drawable.native_ad_placeholder;
}
