/*
 * Builds a platform WindowInsetsAnimation.Bounds from a lower and an upper Insets value, without
 * adjusting either.
 */
package app.view.compat;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public abstract class WindowInsetsAnimationBoundsCreator {

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
