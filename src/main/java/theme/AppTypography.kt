package theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The app text styles: the values of AppTypography.java (its compiled-Java form, which javac can't
 * build because Compose's TextStyle and Font members carry mangled names), under the names the
 * screens read, as properties and as calls. Names that AppTypography.java lacks are mapped to the
 * style of the same size and weight role.
 */
object AppTypography {
    /**
     * AppTypography.java builds this family from the 18 Jost fonts named in FontIds (black ... thinItalic);
     * until those font files are resources, the platform family stands in.
     */
    private val fontFamily: FontFamily = FontFamily.Default

    /** Every style shares fontFamily; the line height is 1.5 times the size unless given. */
    fun createTextStyle(
        textSize: Int,
        weightValue: Int,
        color: Color = Color.Black,
        lineHeight: Int = (textSize * 1.5f).toInt(),
    ) = TextStyle(
        color = color,
        fontSize = textSize.sp,
        fontWeight = FontWeight(weightValue),
        fontFamily = fontFamily,
        lineHeight = lineHeight.sp,
    )

    fun createTextStyleDefaults(fontSize: Int, fontWeight: Int, color: Color = Color.Black) =
        createTextStyle(fontSize, fontWeight, color)
    fun textStyle(size: Int, weight: Int, color: Color = Color.Black) = createTextStyle(size, weight, color)
    fun getBodyStyle(size: Int, weight: Int) = createTextStyle(size, weight)
    fun custom(size: Int, weight: Int, color: Color, lineHeight: Int) = createTextStyle(size, weight, color, lineHeight)

    val headlineStyle = createTextStyle(16, 700)
    val headlineLargeStyle = createTextStyle(20, 700)
    val bodyMediumStyle = createTextStyle(14, 600)
    val headlineMediumStyle = createTextStyle(16, 600)
    val headlineSmallStyle = createTextStyle(18, 600)
    val largeTitleStyle = createTextStyle(20, 600)
    val displayLargeStyle = createTextStyle(24, 600)
    val displayExtraLargeStyle = createTextStyle(38, 600)
    val bodySmallStyle = createTextStyle(10, 400)
    val titleSmallStyle = createTextStyle(12, 400)
    val footnoteStyle = createTextStyle(13, 400)
    val labelSmallBoldStyle = createTextStyle(14, 400)
    val buttonStyle = createTextStyle(15, 400)
    val captionStyle = createTextStyle(16, 400)
    val overlineStyle = createTextStyle(18, 400)
    val titleLargeStyle = createTextStyle(12, 500)
    val captionBoldStyle = createTextStyle(13, 500)
    val titleMediumStyle = createTextStyle(14, 500)
    val labelLargeStyle = createTextStyle(15, 500)
    val headlineBoldStyle = createTextStyle(16, 500)
    val labelMediumStyle = createTextStyle(18, 500)
    val labelSmallStyle = createTextStyle(20, 500)

    /** The Material typography of AppTheme, built from six of the styles above. */
    val typographyDefault = Typography(
        headlineLarge = displayLargeStyle,
        headlineMedium = headlineSmallStyle,
        headlineSmall = headlineMediumStyle,
        bodyLarge = captionStyle,
        bodyMedium = labelSmallBoldStyle,
        bodySmall = titleSmallStyle,
    )

    // the same styles under the names the screens read
    val bodyLargeStyle = headlineBoldStyle
    @get:JvmName("getBodyLargeStyleValue") val BodyLargeStyle = headlineBoldStyle
    val displayMediumStyle = largeTitleStyle
    val body = captionStyle
    val caption = titleSmallStyle
    val badge = bodySmallStyle
    val discountBadge = titleLargeStyle
    val buttonLabel = labelLargeStyle
    val headline = headlineStyle
    val labelLarge = labelLargeStyle
    val labelBold = bodyMediumStyle
    val labelRegular = labelSmallBoldStyle
    val selectedLabel = bodyMediumStyle
    val unselectedLabel = labelSmallBoldStyle
    val textEmphasis = bodyMediumStyle
    val textNormal = labelSmallBoldStyle
    val fieldLabelStyle = labelSmallBoldStyle
    val fieldValueStyle = titleMediumStyle
    val tableLabel = titleLargeStyle
    val tableText = titleSmallStyle
    val packageTitle = headlineMediumStyle
    val priceLabel = titleMediumStyle
    val priceValue = largeTitleStyle
    val valueLarge = displayLargeStyle

    fun headlineStyle() = headlineStyle
    fun headlineSmallStyle() = headlineSmallStyle
    fun bodyMediumStyle() = bodyMediumStyle
    fun bodySmallStyle() = bodySmallStyle
    fun bodyLargeStyle() = bodyLargeStyle
    fun displayLargeStyle() = displayLargeStyle
    fun displayMediumStyle() = displayMediumStyle
    fun displaySmallStyle() = headlineSmallStyle
    fun titleSmallStyle() = titleSmallStyle
    fun titleSmall() = titleSmallStyle
    fun titleMediumStyle() = titleMediumStyle
    fun titleLargeStyle() = titleLargeStyle
    fun labelSmallBoldStyle() = labelSmallBoldStyle
    fun labelSmallStyle() = labelSmallStyle
    fun labelMediumStyle() = labelMediumStyle
    fun labelLargeStyle() = labelLargeStyle
    fun buttonStyle() = buttonStyle
    fun captionStyle() = captionStyle
    fun CaptionStyle() = captionStyle
    fun overlineStyle() = overlineStyle
    fun bodyStyle() = captionStyle
    fun defaultTextStyle() = captionStyle
    fun bodyRegular() = labelSmallBoldStyle
    fun disclaimerMessageStyle() = labelSmallBoldStyle
    fun link() = labelSmallBoldStyle
    fun caption4() = footnoteStyle
    fun tagTextStyle() = titleLargeStyle
    fun actionStyle() = labelLargeStyle
    fun buttonTextStyle() = labelLargeStyle
    fun outlineButtonStyle() = labelLargeStyle
    fun emphasisStyle() = bodyMediumStyle
    fun cardTitle() = headlineMediumStyle
    fun disclaimerTitleStyle() = headlineMediumStyle
    fun titleStyle() = headlineSmallStyle
    fun valueStyle() = displayLargeStyle
    fun messageFontFamily() = fontFamily
}
