/*
 * Holds one public static TAG string with the same value as ReminderEditDebugTags.TAG.
 */
package app.sugar.reminder;

public abstract class ReminderEditLogTags {
    public static String TAG = "J7.i";
}
