/*
 * Reports this feature as on, because isEnabled always returns true.
 */
package app.ui.medicine;

public abstract class MedicineFlags {
    public static boolean isEnabled() {
        return true;
    }
}
