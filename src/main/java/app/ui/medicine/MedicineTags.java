/*
 * Exposes KEY as a non-final static string that can be reassigned, initially equal to
 * MedicineKeys.KEY.
 */
package app.ui.medicine;

public abstract class MedicineTags {
    public static String KEY = "v7.i";

}
