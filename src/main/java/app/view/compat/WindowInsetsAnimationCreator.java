/*
 * Constructs a platform WindowInsetsAnimation from an inset type mask, an interpolator and a
 * duration in milliseconds, passing all three unchanged.
 */
package app.view.compat;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimationCreator {

    public static WindowInsetsAnimation createAnimation(
            int typeMask,
            Interpolator interpolator,
            long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
