/*
 * Holds one public static TAG string with the same value as ConvertLogTags.TAG.
 */
package app.sugar.convert;

public abstract class ConvertDebugTags {
    public static String TAG = "J6.m";
}
