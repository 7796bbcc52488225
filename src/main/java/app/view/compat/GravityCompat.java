/*
 * Passes straight through to android.view.Gravity. applyGravity places a w by h box inside
 * containerRect and writes the result to outRect, taking layoutDirection into account.
 * absoluteGravity turns start and end gravity into left or right for that direction.
 */
package app.view.compat;

import android.graphics.Rect;
import android.view.Gravity;

public abstract class GravityCompat {

    public static void applyGravity(
            int gravity,
            int w,
            int h,
            Rect containerRect,
            Rect outRect,
            int layoutDirection) {
        Gravity.apply(gravity, w, h, containerRect, outRect, layoutDirection);
    }

    public static int absoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

}
