/*
 * isEnabled returns true on every call and reads no state.
 */
package app.settings;

public abstract class ExperimentFlags {

    public static boolean isEnabled() {
        return true;
    }
}
