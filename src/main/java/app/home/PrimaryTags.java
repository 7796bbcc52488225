/*
 * Holds one public, non-final string tag whose initial value equals SecondaryTags.TAG_SECONDARY.
 */
package app.home;

public abstract class PrimaryTags {
    public static String TAG_PRIMARY = "g7.v";
}
