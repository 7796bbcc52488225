/*
 * Holds every color as an immutable value and publishes it under many aliases. Private tones and
 * base colors come first, role names that copy them follow, and zero-argument functions that
 * return the same values come last, for call-style use. Property initialisers run top to bottom,
 * so each alias must sit below its source. Changing one base value, such as tone18, changes
 * everything derived from it: primary, colorPrimary, activeColor, selectedBorder, radioSelected()
 * and the other calls that return primary.
 */
package theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The app palette: the values of AppColors.java (its compiled-Java form, which javac can't build
 * because Compose's Color and Brush members carry mangled names), under the names the screens read,
 * as properties and as calls. Names that AppColors.java lacks are mapped to the palette entry of the
 * same role.
 */
object AppColors {
    /**
     * Private tones are reachable only through the role names and calls further down.
     */
    private val tone2 = Color(0xFFCCF2FE)
    private val tone4 = Color(0xFFFFEBEA)
    private val tone5 = Color(0xFFF8FDFF)
    private val tone6 = Color(0xFFF1F1F1)
    private val tone8 = Color(0xFF53C3E6)
    private val tone10 = Color(0xFFE8F8FF)
    private val tone11 = Color(0xFF025DB8)
    private val tone12 = Color(0xFFF5FCFF)
    private val tone14 = Color(0xFFBEBEBE)
    private val tone15 = Color(0xFFD1D5DB)
    private val tone16 = Color(0xFFEEEEEE)
    private val tone18 = Color(0xFF67C6EB)
    private val tone19 = Color(0xFF8C8C8C)
    private val tone20 = Color(0xFF999999)
    private val tone21 = Color(0xFFCCCCCC)
    private val tone23 = Color(0xFFE6E6E6)

    val brandPrimary = Color(0xFF333333)
    val surfaceVariant = Color(0xFF909090)
    /**
     * Private, like colorOnPrimary, infoColor and gradientEnd; outside code reads these only
     * through the aliases and calls below, such as outlineColor().
     */
    private val outlineColor = Color(0xFF686868)
    val textPrimary = Color(0xFF4B4B4B)
    val textSecondary = Color(0xFF333333)
    val dividerColor = Color(0xFFEFEFEF)
    val warningColor = Color(0xFFE9E9E9)
    val successColor = Color(0xFFB0B0B0)
    private val colorOnPrimary = Color(0xFF8A8A8A)
    val colorSecondary = Color(0xFF545454)
    /**
     * colorError is a separate value from errorColor(), which returns cardColor, so the two names
     * give different colors.
     */
    val colorError = Color(0xFF333333)
    private val infoColor = Color(0xFF01D87D)
    val chipColor = Color(0xFFFF6259)
    val cardColor = Color(0xFFFF3B30)
    val colorSurface = Color(0xFF8A8A8A)
    /**
     * Brushes are built once with the object. gradientStart fades vertically; the private
     * gradientEnd fades horizontally and is exposed only as upgradeGradient().
     */
    val gradientStart: Brush = Brush.verticalGradient(listOf(Color(0xFF15BBEF), Color(0xFF5BD6FD)))
    private val gradientEnd: Brush = Brush.horizontalGradient(listOf(Color(0xFF7098FF), Color(0xFF53F5FF)))

    // primary and its tints
    val primary = tone18
    val colorPrimary = primary
    val accent = tone8
    val activeColor = primary
    val activeContent = primary
    val textButton = primary
    val linkColor = tone11
    val Primary100 = tone2
    val selectedBorder = primary
    val selectedBackground = tone10
    val primaryGradient = gradientStart
    val lightGradientStart = tone10

    // backgrounds
    @get:JvmName("getScreenBackground") val ColorBackground = tone5
    val colorBackground = tone5
    val background = tone5
    val discountBackground = cardColor
    val disclaimerBackgroundColor = tone4
    val disclaimerBorderColor = chipColor
    val inactiveBackground = tone21

    // text and icons
    val ColorText = tone19
    val colorTextSecondary = surfaceVariant
    val secondaryText = surfaceVariant
    val textTertiary = tone20
    val colorHint = tone20
    val colorOnSecondary = colorSecondary
    val colorOnSurface = textPrimary
    val amountColor = textPrimary
    val dateColor = textPrimary
    val iconColor = textPrimary
    val iconTint = textPrimary
    val navigationIcon = textSecondary
    val unselectedText = surfaceVariant
    val Green = infoColor

    // lines and states
    val border = tone15
    val borderColor = tone15
    val SolidBorderColor = tone16
    val colorOutline = tone15
    val outline = tone15
    val divider = dividerColor
    val unselectedBorder = tone23
    val colorDisabled = tone14
    val disabled = tone14

    /**
     * A property and a function may share a name in Kotlin: brandPrimary reads the field,
     * brandPrimary() calls this, and both return the same value.
     */
    fun brandPrimary() = brandPrimary
    fun surfaceVariant() = surfaceVariant
    fun outlineColor() = outlineColor
    /**
     * JvmStatic also emits a static textPrimary() on the AppColors class, so Java can call it
     * without going through INSTANCE.
     */
    @JvmStatic @JvmName("textPrimary") fun textPrimary() = textPrimary
    fun textSecondary() = textSecondary
    fun textTertiary() = textTertiary
    /**
     * Returns the same value as textTertiary(); the two names differ only in case.
     */
    fun TextTertiary() = textTertiary
    fun dividerColor() = dividerColor
    fun successColor() = successColor
    fun colorOnPrimary() = colorOnPrimary
    fun infoColor() = infoColor
    fun chipColor() = chipColor
    fun cardColor() = cardColor
    fun gradientStart() = gradientStart
    fun upgradeGradient() = gradientEnd
    fun buttonGradient() = gradientStart
    fun selectedBrush() = gradientStart
    fun primary() = primary
    fun primaryColor() = primary
    fun accent() = accent
    fun accentColor() = accent
    fun activeColor() = activeColor
    fun addIconTint() = primary
    fun processingColor() = primary
    fun radioSelected() = primary
    fun selectionColor() = primary
    fun selectedColor() = primary
    fun selectedTabColor() = primary
    fun tabSelected() = primary
    fun selectedBorder() = selectedBorder
    fun selectedBorderColor() = selectedBorder
    fun selectedIconBorderColor() = selectedBorder
    /**
     * onSurface() returns primary while onSurfaceColor() returns tone2, so the similar names give
     * different colors.
     */
    fun onSurface() = primary
    fun onSurfaceColor() = tone2
    fun upgradeBackground() = tone2
    fun lightGradientStart() = lightGradientStart
    fun selectedBackground() = selectedBackground
    fun selectedBackgroundColor() = selectedBackground
    fun tabSelectedBackground() = selectedBackground
    fun tagBackground() = selectedBackground
    fun activeBackground() = tone10
    fun drawerBackground() = tone10
    fun background() = background
    fun backgroundColor() = background
    fun cardBackground() = tone12
    fun detailsBackground() = tone12
    fun fieldBackground() = tone6
    fun textOnSurface() = textPrimary
    fun labelColor() = textPrimary
    fun labelText() = textPrimary
    fun closeIconTint() = textPrimary
    fun iconTint() = iconTint
    fun iconDefault() = iconTint
    fun titleColor() = textSecondary
    fun secondaryText() = secondaryText
    fun secondaryTextColor() = secondaryText
    fun chartLabelColor() = surfaceVariant
    fun unitText() = surfaceVariant
    fun placeholderColor() = colorHint
    fun textHint() = colorHint
    fun border() = border
    fun borderColor() = borderColor
    fun outline() = outline
    fun divider() = divider
    fun separatorColor() = dividerColor
    fun unitSeparator() = dividerColor
    fun unselectedBorder() = unselectedBorder
    fun tabBorder() = unselectedBorder
    fun tagBorder() = unselectedBorder
    /**
     * These three calls return tone14, the same value as colorDisabled and disabled; shadowColor()
     * returns tone21, the same as inactiveBackground.
     */
    fun unselectedColor() = tone14
    fun buttonDisabled() = tone14
    fun pendingColor() = tone14
    fun shadowColor() = tone21
    fun doneColor() = infoColor
    /**
     * errorColor() and deleteIcon() return cardColor, which AppTheme also uses as the Material
     * error color.
     */
    fun errorColor() = cardColor
    fun deleteIcon() = cardColor
}
