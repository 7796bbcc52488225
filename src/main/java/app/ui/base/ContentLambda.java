/*
 * Holds every argument of one call to BaseScreenKt.baseScreenWithColor, so the Compose runtime can
 * run that call again through the two-argument Function2 interface.
 */
package app.ui.base;

import androidx.compose.ui.d_2;

import functions.Function2;
import functions.Function3;
import r0.M;
import runtime.Composer;

public final class ContentLambda implements Function2 {
    public final Function2 leadingContent;
    public final Function2 trailingContent;
    public final Function2 placeholderContent;
    public final Function2 overlayContent;
    public final long color;
    public final M shape;
    public final Function3 content;
    public final Function3 footerContent;
    public final int flags;
    public final int size;
    public final d_2 modifier;

    /**
     * Each argument is stored as given, with no checks, and is handed back unchanged on each
     * invoke.
     */
    public ContentLambda(d_2 modifier, Function2 leadingContent, Function2 trailingContent, Function2 placeholderContent, Function2 overlayContent, long color, M shape, Function3 content, Function3 footerContent, int flags, int size) {
        this.modifier = modifier;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.placeholderContent = placeholderContent;
        this.overlayContent = overlayContent;
        this.color = color;
        this.shape = shape;
        this.content = content;
        this.footerContent = footerContent;
        this.flags = flags;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The composer must be a Composer and changed must be an Integer, or the casts throw
        // ClassCastException; the stored values come first in the same order as the constructor's
        // arguments, apart from modifier.
        return BaseScreenKt.baseScreenWithColor(this.modifier, this.leadingContent, this.trailingContent, this.placeholderContent, this.overlayContent, this.color, this.shape, this.content, this.footerContent, this.flags, this.size, (Composer) composer, (Integer) changed);
    }
}
