/*
 * Exposes KEY as a non-final static string that can be reassigned, initially equal to
 * MedicineTags.KEY.
 */
package app.ui.medicine;

public abstract class MedicineKeys {
    public static String KEY = "v7.i";

}
