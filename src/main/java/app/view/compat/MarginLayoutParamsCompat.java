/*
 * Reads and writes the start and end margins of MarginLayoutParams through direct platform calls.
 * Values follow the layout direction: in a right-to-left layout, start is the right side.
 */
package app.view.compat;

import android.view.ViewGroup;

public abstract class MarginLayoutParamsCompat {

    public static int getMarginStart(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginStart();
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginEnd();
    }

    public static void setMarginStart(
            ViewGroup.MarginLayoutParams lp,
            int marginStart) {
        lp.setMarginStart(marginStart);
    }

    public static void setMarginEnd(
            ViewGroup.MarginLayoutParams lp,
            int marginEnd) {
        lp.setMarginEnd(marginEnd);
    }
}
