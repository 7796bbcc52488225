/*
 * Holds one public static TAG string with the same value as ConvertDebugTags.TAG.
 */
package app.sugar.convert;

public abstract class ConvertLogTags {
    public static String TAG = "J6.m";
}
