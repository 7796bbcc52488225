package fonts;

import com.pritevik.bloodpressure.bloodsugartracking.R;

/**
 * Font resource ids of the app font family, one per weight and style.
 */
public abstract class FontIds {
    public static int black = R.font.black;
    public static int blackItalic = R.font.black_italic;
    public static int bold = R.font.bold;
    public static int boldItalic = R.font.bold_italic;
    public static int extraBold = R.font.extra_bold;
    public static int extraBoldItalic = R.font.extra_bold_italic;
    public static int extraLight = R.font.extra_light;
    public static int extraLightItalic = R.font.extra_light_italic;
    public static int italic = R.font.italic;
    public static int light = R.font.light;
    public static int lightItalic = R.font.light_italic;
    public static int medium = R.font.medium;
    public static int mediumItalic = R.font.medium_italic;
    public static int regular = R.font.regular;
    public static int semiBold = R.font.semi_bold;
    public static int semiBoldItalic = R.font.semi_bold_italic;
    public static int thin = R.font.thin;
    public static int thinItalic = R.font.thin_italic;
}
