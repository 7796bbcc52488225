/*
 * Holds one public, non-final string tag whose initial value equals PrimaryTags.TAG_PRIMARY.
 */
package app.home;

public abstract class SecondaryTags {
    public static String TAG_SECONDARY = "g7.v";
}
