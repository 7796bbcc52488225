/*
 * Sets a Factory2 on a LayoutInflater by calling the platform method directly, with no checks of
 * its own.
 */
package app.view.compat;

import android.view.LayoutInflater;

public abstract class LayoutInflaterCompat {

    public static void setFactory2(
            LayoutInflater inflater,
            LayoutInflater.Factory2 factory) {
        inflater.setFactory2(factory);
    }

}
