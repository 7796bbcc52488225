/*
 * Builds the UI's text styles from a single font table. bodyStyle gathers 18 font resources into a
 * k_2 through l_2.a, and createTextStyle wraps a size, a weight, a color, a line height and that
 * table in a U_2. Every style field goes through createTextStyle$default with mask 12, so the
 * styles differ only in size and weight. typographyDefault then places six of those styles into a
 * j1_2. All values are built once at class initialization, in declaration order, and the getters
 * return the cached instances.
 */
package theme;

import H1.U_2;

import M0.j1_2;

import M1.A_2;
import M1.k_2;
import M1.l_2;
import M1.p_2;
import M1.v_2;

import T1.w_2;

import i1.v0_2;

import fonts.FontIds;

public abstract class AppTypography {
    /**
     * Each entry pairs a FontIds resource with an A_2.b weight accessor. Entries whose FontIds
     * name ends in Italic pass v_2.b.a() as the third argument and 8 as the fifth; the others pass
     * 0 and 12. FontIds.italic and FontIds.regular share A_2.b.g(). This field must stay above the
     * style fields, because createTextStyle reads it and static fields are set in textual order;
     * if it were moved below them, every style would be built with null here.
     */
    private static final k_2 bodyStyle = l_2.a(p_2.b(FontIds.black, A_2.b.a(), 0, 0, 12, null), p_2.b(FontIds.blackItalic, A_2.b.a(), v_2.b.a(), 0, 8, null), p_2.b(FontIds.bold, A_2.b.b(), 0, 0, 12, null), p_2.b(FontIds.boldItalic, A_2.b.b(), v_2.b.a(), 0, 8, null), p_2.b(FontIds.extraBold, A_2.b.c(), 0, 0, 12, null), p_2.b(FontIds.extraBoldItalic, A_2.b.c(), v_2.b.a(), 0, 8, null), p_2.b(FontIds.extraLight, A_2.b.d(), 0, 0, 12, null), p_2.b(FontIds.extraLightItalic, A_2.b.d(), v_2.b.a(), 0, 8, null), p_2.b(FontIds.italic, A_2.b.g(), v_2.b.a(), 0, 8, null), p_2.b(FontIds.light, A_2.b.e(), 0, 0, 12, null), p_2.b(FontIds.lightItalic, A_2.b.e(), v_2.b.a(), 0, 8, null), p_2.b(FontIds.medium, A_2.b.f(), 0, 0, 12, null), p_2.b(FontIds.mediumItalic, A_2.b.f(), v_2.b.a(), 0, 8, null), p_2.b(FontIds.regular, A_2.b.g(), 0, 0, 12, null), p_2.b(FontIds.semiBold, A_2.b.h(), 0, 0, 12, null), p_2.b(FontIds.semiBoldItalic, A_2.b.h(), v_2.b.a(), 0, 8, null), p_2.b(FontIds.thin, A_2.b.i(), 0, 0, 12, null), p_2.b(FontIds.thinItalic, A_2.b.i(), v_2.b.a(), 0, 8, null));
    /**
     * Each call passes color 0L and line height 0, and mask 12 replaces both; this one therefore
     * ends up with size 16, weight 700, the default color and line height 24.
     */
    private static final U_2 headlineStyle = createTextStyle$default(16, 700, 0L, 0, 12, null);
    private static final U_2 headlineLargeStyle = createTextStyle$default(20, 700, 0L, 0, 12, null);
    private static final U_2 bodyMediumStyle = createTextStyle$default(14, 600, 0L, 0, 12, null);
    private static final U_2 headlineMediumStyle = createTextStyle$default(16, 600, 0L, 0, 12, null);
    private static final U_2 headlineSmallStyle = createTextStyle$default(18, 600, 0L, 0, 12, null);
    private static final U_2 largeTitleStyle = createTextStyle$default(20, 600, 0L, 0, 12, null);
    private static final U_2 displayLargeStyle = createTextStyle$default(24, 600, 0L, 0, 12, null);
    private static final U_2 displayExtraLargeStyle = createTextStyle$default(38, 600, 0L, 0, 12, null);
    private static final U_2 bodySmallStyle = createTextStyle$default(10, 400, 0L, 0, 12, null);
    private static final U_2 titleSmallStyle = createTextStyle$default(12, 400, 0L, 0, 12, null);
    private static final U_2 footnoteStyle = createTextStyle$default(13, 400, 0L, 0, 12, null);
    private static final U_2 labelSmallBoldStyle = createTextStyle$default(14, 400, 0L, 0, 12, null);
    private static final U_2 buttonStyle = createTextStyle$default(15, 400, 0L, 0, 12, null);
    private static final U_2 captionStyle = createTextStyle$default(16, 400, 0L, 0, 12, null);
    private static final U_2 overlineStyle = createTextStyle$default(18, 400, 0L, 0, 12, null);
    private static final U_2 titleLargeStyle = createTextStyle$default(12, 500, 0L, 0, 12, null);
    private static final U_2 captionBoldStyle = createTextStyle$default(13, 500, 0L, 0, 12, null);
    private static final U_2 titleMediumStyle = createTextStyle$default(14, 500, 0L, 0, 12, null);
    private static final U_2 labelLargeStyle = createTextStyle$default(15, 500, 0L, 0, 12, null);
    private static final U_2 headlineBoldStyle = createTextStyle$default(16, 500, 0L, 0, 12, null);
    private static final U_2 labelMediumStyle = createTextStyle$default(18, 500, 0L, 0, 12, null);
    private static final U_2 labelSmallStyle = createTextStyle$default(20, 500, 0L, 0, 12, null);
    /**
     * Passes displayLargeStyle, headlineSmallStyle and headlineMediumStyle as the 4th to 6th
     * arguments, and captionStyle, labelSmallBoldStyle and titleSmallStyle as the 10th to 12th;
     * the other slots get null, along with the int 29127. It is declared after all six styles so
     * that they are already built when it runs.
     */
    private static final j1_2 typographyDefault = new j1_2(null, null, null, displayLargeStyle, headlineSmallStyle, headlineMediumStyle, null, null, null, captionStyle, labelSmallBoldStyle, titleSmallStyle, null, null, null, 29127, null);

    public static final U_2 createTextStyle(int sizeSp, int weight, long color, int lineHeightSp) {
        // Size and line height each go through w_2.g, and the weight is wrapped in a new A_2.
        // bodyStyle fills the sixth slot, so every style built here shares that font table. The
        // remaining slots are null or zero, with the int 16646104 next to last.
        return new U_2(color, w_2.g(sizeSp), new A_2(weight), null, null, bodyStyle, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(lineHeightSp), null, null, null, 0, 0, null, 16646104, null);
    }

    // Mask bit 4 takes the default color, bit 8 a line height of 1.5 times the size.
    public static U_2 createTextStyle$default(int sizeSp, int weight, long color, int lineHeightSp, int mask, Object obj) {
        // Every caller in this class sets this bit, so the 0L color they pass is discarded.
        if ((mask & 4) != 0) {
            color = v0_2.b.a();
        }
        if ((mask & 8) != 0) {
            // Multiplies in float and truncates: size 20 gives 30, while size 13 gives 19, not
            // 19.5.
            lineHeightSp = (int) (sizeSp * 1.5f);
        }
        // obj is never read; only mask decides which defaults apply.
        return createTextStyle(sizeSp, weight, color, lineHeightSp);
    }

    public static final U_2 getBodyMediumStyle() {
        return bodyMediumStyle;
    }

    public static final U_2 getBodySmallStyle() {
        return bodySmallStyle;
    }

    public static final k_2 getBodyStyle() {
        return bodyStyle;
    }

    public static final U_2 getButtonStyle() {
        return buttonStyle;
    }

    public static final U_2 getCaptionStyle() {
        return captionStyle;
    }

    public static final U_2 getDisplayLargeStyle() {
        return displayLargeStyle;
    }

    public static final U_2 getHeadlineBoldStyle() {
        return headlineBoldStyle;
    }

    public static final U_2 getHeadlineLargeStyle() {
        return headlineLargeStyle;
    }

    public static final U_2 getHeadlineMediumStyle() {
        return headlineMediumStyle;
    }

    public static final U_2 getHeadlineSmallStyle() {
        return headlineSmallStyle;
    }

    public static final U_2 getHeadlineStyle() {
        return headlineStyle;
    }

    public static final U_2 getLabelMediumStyle() {
        return labelMediumStyle;
    }

    public static final U_2 getLabelSmallBoldStyle() {
        return labelSmallBoldStyle;
    }

    public static final U_2 getLabelSmallStyle() {
        return labelSmallStyle;
    }

    public static final U_2 getLargeTitleStyle() {
        return largeTitleStyle;
    }

    public static final U_2 getOverlineStyle() {
        return overlineStyle;
    }

    public static final U_2 getTitleLargeStyle() {
        return titleLargeStyle;
    }

    public static final U_2 getTitleMediumStyle() {
        return titleMediumStyle;
    }

    public static final U_2 getTitleSmallStyle() {
        return titleSmallStyle;
    }

    /**
     * Returns the j1_2 built once at class load, the same instance on every call.
     */
    public static final j1_2 getTypographyDefault() {
        return typographyDefault;
    }
}
