/*
 * Holds one public static TAG string with the same value as ReminderLogTags.TAG.
 */
package app.sugar.reminder;

public abstract class ReminderDebugTags {
    public static String TAG = "J7.E";
}
