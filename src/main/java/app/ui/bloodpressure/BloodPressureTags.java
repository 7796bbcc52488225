/*
 * Exposes KEY as a non-final static string that can be reassigned, initially equal to
 * BloodPressureKeys.KEY.
 */
package app.ui.bloodpressure;

public abstract class BloodPressureTags {
    public static String KEY = "v6.k";

}
