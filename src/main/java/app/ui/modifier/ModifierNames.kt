/*
 * Maps many alias names onto a few modifiers and shapes of this package: clipRectangle, rounded,
 * roundedCornerShape, the Long-colour background, componentBorder, shadow, outerShadow, onClick
 * and silentClickable. Each alias is a one-line pass-through, so changing a target changes every
 * alias in its group at once. clipRounded and roundedClip are overloaded across groups: with no
 * argument they clip to the circle, with a radius they round the corners.
 */
package app.ui.modifier

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppColors

// The modifiers of this package under the other names the screens call them by.

// pill / circle clips (clipRectangle clips to CircleShape)
fun Modifier.capsule() = clipRectangle()
fun Modifier.capsuleClip() = clipRectangle()
fun Modifier.clipCapsule() = clipRectangle()
fun Modifier.clipPill() = clipRectangle()
fun Modifier.clipCircle() = clipRectangle()
fun Modifier.circleClip() = clipRectangle()
fun Modifier.clipped() = clipRectangle()
fun Modifier.clipRoundedFull() = clipRectangle()
fun Modifier.clipFullyRounded() = clipRectangle()
fun Modifier.fullyRoundedClip() = clipRectangle()
fun Modifier.roundedFull() = clipRectangle()
fun Modifier.clipRounded() = clipRectangle()
fun Modifier.roundedClip() = clipRectangle()
fun Modifier.circleMarker() = clipRectangle()
fun Modifier.indicatorDecoration() = clipRectangle()
fun Modifier.roundedIndicator() = clipRectangle()

// corner clips
fun Modifier.clipCorners(radius: Dp) = rounded(radius)
fun Modifier.clipRounded(radius: Dp) = rounded(radius)
fun Modifier.clipRoundedCorners(radius: Dp) = rounded(radius)
fun Modifier.roundedClip(radius: Dp) = rounded(radius)
fun Modifier.roundedCorner(radius: Dp) = rounded(radius)
fun Modifier.roundedCorners(radius: Dp) = rounded(radius)
fun Modifier.RoundedModifier(radius: Dp) = rounded(radius)
fun Modifier.roundedSmall() = rounded(4.dp)
/**
 * Non-extension form: rounded(m, 8.dp) is the same as m.rounded(8.dp).
 */
fun rounded(modifier: Modifier, radius: Dp) = modifier.rounded(radius)

// shapes
fun roundedShape(radius: Dp) = roundedCornerShape(radius)
fun cornerShape(radius: Dp) = roundedCornerShape(radius)
/**
 * This extension and the one-argument roundedCornerShape both take a single Dp on the JVM, so the
 * JvmName keeps their compiled names apart.
 */
@JvmName("dpRoundedCornerShape")
fun Dp.roundedCornerShape() = roundedCornerShape(this)
/**
 * Property form, so 12.dp.roundedCornerShape needs no parentheses; each read calls
 * roundedCornerShape again.
 */
val Dp.roundedCornerShape: RoundedCornerShape get() = roundedCornerShape(this)

// backgrounds from a packed 0xAARRGGBB colour
fun Modifier.colorBackground(color: Long) = background(color)
/**
 * For example 0xFF00FF00 is opaque green and 0x8000FF00 the same green at about half alpha.
 */
fun Modifier.statusBackground(color: Long) = background(color)
fun Modifier.tintedBackground(color: Long) = background(color)

/** The light container fill behind a group of choices, in the given shape. */
fun Modifier.containerBackground(shape: Shape) = background(AppColors.fieldBackground(), shape)

/**
 * Only the radius is given; width and colour are whatever componentBorder uses for a lone radius.
 */
fun Modifier.appBorder(radius: Dp) = componentBorder(radius)

// blurred shadows
fun Modifier.appShadow(blurRadius: Dp, strokeWidth: Dp, color: Color, shape: Shape) = shadow(blurRadius, strokeWidth, color, shape)
fun Modifier.coloredShadow(blurRadius: Dp, strokeWidth: Dp, color: Color, shape: Shape) = shadow(blurRadius, strokeWidth, color, shape)
fun Modifier.dropShadow(blurRadius: Dp, strokeWidth: Dp, color: Color, shape: Shape) = shadow(blurRadius, strokeWidth, color, shape)
fun Modifier.softShadow(blurRadius: Dp, strokeWidth: Dp, color: Color, shape: Shape) = shadow(blurRadius, strokeWidth, color, shape)
fun Modifier.cardShadow(blurRadius: Dp, strokeWidth: Dp, color: Color, shape: Shape) = shadow(blurRadius, strokeWidth, color, shape)
fun Modifier.customShadow(blurRadius: Dp, strokeWidth: Dp, color: Color, shape: Shape) = shadow(blurRadius, strokeWidth, color, shape)
fun Modifier.ShadowModifier(blurRadius: Dp, strokeWidth: Dp, color: Color, shape: Shape) = shadow(blurRadius, strokeWidth, color, shape)
/**
 * Unlike the group above, its second argument is a spread and it calls outerShadow, not shadow.
 */
fun Modifier.roundedOuterShadow(blurRadius: Dp, spread: Dp, color: Color, shape: Shape) = outerShadow(blurRadius, spread, color, shape)

// clickables
@Composable
fun Modifier.appClickable(click: () -> Unit) = onClick(click)
/**
 * Composable like appClickable, so both can only be applied while composing, unlike the two
 * non-ripple aliases below.
 */
@Composable
fun Modifier.onTap(click: () -> Unit) = onClick(click)
/**
 * enabled defaults to true; false is passed on to silentClickable, which decides what a disabled
 * element does.
 */
fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit) = silentClickable(enabled, onClick)
fun Modifier.clickableWithoutRipple(enabled: Boolean = true, onClick: () -> Unit) = silentClickable(enabled, onClick)
