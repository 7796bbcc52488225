/*
 * Sets menu item attributes through SupportMenuItem when the item implements it. Otherwise it uses
 * the platform MenuItem setters in the nested MenuItemCompatBase. setActionProvider has no such
 * fallback: for a plain item it logs a warning and returns the item untouched. The other setters
 * return nothing, discarding the item returned by either branch.
 */
package app.view.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.ActionProvider;

public abstract class MenuItemCompat {

    /**
     * For a support item, returns whatever setSupportActionProvider returns. For a plain item the
     * provider is dropped and the same item comes back, so a caller can chain either way but
     * cannot tell from the return value whether it took effect.
     */
    public static MenuItem setActionProvider(MenuItem item, ActionProvider actionProvider) {
        if (item instanceof SupportMenuItem) {
            return ((SupportMenuItem) item).setSupportActionProvider(actionProvider);
        }
        // Logs at warning level under the tag "MenuItemCompat" and carries on rather than
        // throwing.
        Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; "
                + "ignoring");
        return item;
    }

    /**
     * alphaModifiers is passed unchanged to whichever setter runs, as is alphaChar.
     */
    public static void setAlphabeticShortcut2(MenuItem item, char alphaChar, int alphaModifiers) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setAlphabeticShortcut(alphaChar, alphaModifiers);
        } else {
            MenuItemCompatBase.setAlphabeticShortcut3(item, alphaChar, alphaModifiers);
        }
    }

    /**
     * A support item receives the description directly; any other MenuItem gets it through the
     * platform setter.
     */
    public static void setContentDescription2(MenuItem item, CharSequence contentDescription) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setContentDescription(contentDescription);
        } else {
            MenuItemCompatBase.setContentDescription3(item, contentDescription);
        }
    }

    /**
     * The tint list goes unchanged to either branch, so whatever value the caller passes reaches
     * the item's own setter.
     */
    public static void setIconTintList2(MenuItem item, ColorStateList tintList) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setIconTintList(tintList);
        } else {
            MenuItemCompatBase.setIconTintList3(item, tintList);
        }
    }

    /**
     * The tint mode is forwarded in the same two-way split as the tint list and is not combined
     * with it here.
     */
    public static void setIconTintMode2(
            MenuItem item,
            PorterDuff.Mode tintMode) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setIconTintMode(tintMode);
        } else {
            MenuItemCompatBase.setIconTintMode3(item, tintMode);
        }
    }

    /**
     * Mirrors setAlphabeticShortcut2 for the numeric shortcut: the same instanceof test and the
     * same forwarding of the char and modifiers.
     */
    public static void setNumericShortcut2(MenuItem item, char numericChar, int numericModifiers) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setNumericShortcut(numericChar, numericModifiers);
        } else {
            MenuItemCompatBase.setNumericShortcut3(item, numericChar, numericModifiers);
        }
    }

    /**
     * A support item receives the tooltip text directly; any other MenuItem gets it through the
     * platform setTooltipText.
     */
    public static void setTooltipText2(MenuItem item, CharSequence tooltipText) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setTooltipText(tooltipText);
        } else {
            MenuItemCompatBase.setTooltipText3(item, tooltipText);
        }
    }


    /**
     * Fallback for items that are not SupportMenuItem. Each method calls the matching platform
     * MenuItem setter and returns its result.
     */
    abstract static class MenuItemCompatBase {

        static MenuItem setAlphabeticShortcut3(MenuItem item, char alphaChar, int alphaModifiers) {
            return item.setAlphabeticShortcut(alphaChar, alphaModifiers);
        }

        static MenuItem setContentDescription3(MenuItem item, CharSequence contentDescription) {
            return item.setContentDescription(contentDescription);
        }

        static MenuItem setIconTintList3(MenuItem item, ColorStateList tintList) {
            return item.setIconTintList(tintList);
        }

        static MenuItem setIconTintMode3(MenuItem item, PorterDuff.Mode tintMode) {
            return item.setIconTintMode(tintMode);
        }

        static MenuItem setNumericShortcut3(MenuItem item, char numericChar, int numericModifiers) {
            return item.setNumericShortcut(numericChar, numericModifiers);
        }

        static MenuItem setTooltipText3(MenuItem item, CharSequence tooltipText) {
            return item.setTooltipText(tooltipText);
        }
    }
}
