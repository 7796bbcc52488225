/*
 * Exposes KEY as a non-final static string that can be reassigned, initially equal to
 * BloodPressureTags.KEY.
 */
package app.ui.bloodpressure;

public abstract class BloodPressureKeys {
    public static String KEY = "v6.k";

}
