/*
 * Defines a fixed color palette. Each color is a long, computed once during class initialization
 * by passing a literal to x0_2.d, and two further fields combine pairs of such colors into l0_2
 * objects. The getters only return these cached fields, so repeated calls do no work. Several
 * fields are built from the same literal but remain separate fields, so changing one does not
 * change its twins; each such group is noted at one of its members.
 */
package theme;

import i1.l0_2;
import i1.v0_2;
import i1.x0_2;

import sc.v_2;

public abstract class AppColors {
    /**
     * brandPrimary, textSecondary and colorError are all built from the literal 4281545523L;
     * editing one leaves the other two unchanged.
     */
    private static final long brandPrimary = x0_2.d(4281545523L);
    private static final long surfaceVariant = x0_2.d(4287664272L);
    private static final long outlineColor = x0_2.d(4285032552L);
    private static final long textPrimary = x0_2.d(4283124555L);
    private static final long textSecondary = x0_2.d(4281545523L);
    private static final long tone19 = x0_2.d(4287401100L);
    private static final long tone20 = x0_2.d(4288256409L);
    /**
     * tone16 and tone17 are built from the same literal, 4293848814L.
     */
    private static final long tone16 = x0_2.d(4293848814L);
    private static final long tone21 = x0_2.d(4291611852L);
    private static final long tone17 = x0_2.d(4293848814L);
    private static final long tone18 = x0_2.d(4284991211L);
    private static final long tone11 = x0_2.d(4278345144L);
    private static final long tone12 = x0_2.d(4294311167L);
    private static final long tone10 = x0_2.d(4293458175L);
    private static final long tone13 = x0_2.d(4282274303L);
    private static final long tone14 = x0_2.d(4290690750L);
    private static final long tone15 = x0_2.d(4291941851L);
    private static final long tone25 = x0_2.d(4293917695L);
    private static final long tone2 = x0_2.d(4291621630L);
    private static final long tone9 = x0_2.d(4287751422L);
    private static final long tone24 = x0_2.d(4284208893L);
    /**
     * Wraps the colors from 4279614447L and 4284208893L in v0_2 values, passes the two-element
     * array through v_2.q, and hands the result to l0_2.a_2.k; the second literal is the same one
     * tone24 uses.
     */
    private static final l0_2 gradientStart = l0_2.a_2.k(l0_2.b, v_2.q(new v0_2[]{v0_2.i(x0_2.d(4279614447L)), v0_2.i(x0_2.d(4284208893L))}), 0.0f, 0.0f, 0, 14, null);
    /**
     * Uses the same argument shape as gradientStart but calls l0_2.a_2.c instead of k, with its
     * own two literals.
     */
    private static final l0_2 gradientEnd = l0_2.a_2.c(l0_2.b, v_2.q(new v0_2[]{v0_2.i(x0_2.d(4285569279L)), v0_2.i(x0_2.d(4283692543L))}), 0.0f, 0.0f, 0, 14, null);
    private static final long tone8 = x0_2.d(4283679718L);
    private static final long tone22 = x0_2.d(4282489012L);
    private static final long dividerColor = x0_2.d(4293914607L);
    private static final long warningColor = x0_2.d(4293519849L);
    private static final long tone23 = x0_2.d(4293322470L);
    private static final long successColor = x0_2.d(4289769648L);
    private static final long colorOnPrimary = x0_2.d(4287269514L);
    private static final long colorSecondary = x0_2.d(4283716692L);
    private static final long colorError = x0_2.d(4281545523L);
    private static final long infoColor = x0_2.d(4278311037L);
    private static final long tone3 = x0_2.d(4286798847L);
    private static final long tone4 = x0_2.d(4294962154L);
    private static final long chipColor = x0_2.d(4294926937L);
    private static final long cardColor = x0_2.d(4294916912L);
    private static final long tone5 = x0_2.d(4294508031L);
    private static final long tone6 = x0_2.d(4294046193L);
    private static final long tone7 = x0_2.d(4293519849L);
    private static final long tone1 = x0_2.d(4287269514L);
    private static final long colorSurface = x0_2.d(4287269514L);

    /**
     * Returns a primitive long, so a caller receives a copy of the value and cannot alter the
     * stored palette entry.
     */
    public static final long getBrandPrimary() {
        return brandPrimary;
    }

    public static final long getCardColor() {
        return cardColor;
    }

    /**
     * Returns the single l0_2 object built at class load, the same instance on every call, not a
     * new one.
     */
    public static final l0_2 getGradientEnd() {
        return gradientEnd;
    }

    public static final l0_2 getGradientStart() {
        return gradientStart;
    }

    public static final long getOutlineColor() {
        return outlineColor;
    }

    public static final long getSurfaceVariant() {
        return surfaceVariant;
    }

    public static final long getTextPrimary() {
        return textPrimary;
    }

    public static final long getTextSecondary() {
        return textSecondary;
    }

    public static final long getTone1() {
        return tone1;
    }

    public static final long getTone10() {
        return tone10;
    }

    public static final long getTone11() {
        return tone11;
    }

    public static final long getTone12() {
        return tone12;
    }

    public static final long getTone14() {
        return tone14;
    }

    public static final long getTone15() {
        return tone15;
    }

    public static final long getTone16() {
        return tone16;
    }

    public static final long getTone17() {
        return tone17;
    }

    public static final long getTone18() {
        return tone18;
    }

    public static final long getTone19() {
        return tone19;
    }

    public static final long getTone2() {
        return tone2;
    }

    public static final long getTone20() {
        return tone20;
    }

    public static final long getTone21() {
        return tone21;
    }

    public static final long getTone22() {
        return tone22;
    }

    public static final long getTone24() {
        return tone24;
    }

    public static final long getTone25() {
        return tone25;
    }

    public static final long getTone3() {
        return tone3;
    }

    public static final long getTone4() {
        return tone4;
    }

    public static final long getTone5() {
        return tone5;
    }

    public static final long getTone6() {
        return tone6;
    }

    public static final long getTone23() {
        return tone23;
    }

    public static final long getChipColor() {
        return chipColor;
    }

    public static final long getColorError() {
        return colorError;
    }

    public static final long getColorOnPrimary() {
        return colorOnPrimary;
    }

    public static final long getColorSecondary() {
        return colorSecondary;
    }

    /**
     * colorSurface, colorOnPrimary and tone1 all come from the literal 4287269514L, so these three
     * getters start out equal but are backed by separate fields.
     */
    public static final long getColorSurface() {
        return colorSurface;
    }

    public static final long getDividerColor() {
        return dividerColor;
    }

    public static final long getInfoColor() {
        return infoColor;
    }

    public static final long getSuccessColor() {
        return successColor;
    }

    public static final long getTone7() {
        return tone7;
    }

    public static final long getTone8() {
        return tone8;
    }

    public static final long getTone9() {
        return tone9;
    }

    /**
     * warningColor and tone7 share the literal 4293519849L; to keep them matching, edit both
     * fields.
     */
    public static final long getWarningColor() {
        return warningColor;
    }
}
