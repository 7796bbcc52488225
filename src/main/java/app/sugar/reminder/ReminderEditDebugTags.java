/*
 * Holds one public static TAG string with the same value as ReminderEditLogTags.TAG.
 */
package app.sugar.reminder;

public abstract class ReminderEditDebugTags {
    public static String TAG = "J7.i";
}
