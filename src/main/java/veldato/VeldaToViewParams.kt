/*
 * Carries optional display settings for a view as one immutable value. Drawables for four sides
 * can come as resource ids or as Drawable objects, and sizes and padding as pixel values or
 * dimension resource ids. There is also a tint, an RTL flag and a content description. Most fields
 * default to null.
 */
package veldato

import android.graphics.drawable.Drawable

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

data class VeldaToViewParams(
  @DrawableRes val drawableStartRes: Int? = null,
  @DrawableRes val drawableEndRes: Int? = null,
  @DrawableRes val drawableBottomRes: Int? = null,
  @DrawableRes val drawableTopRes: Int? = null,
  val drawableStart: Drawable? = null,
  val drawableEnd: Drawable? = null,
  val drawableBottom: Drawable? = null,
  val drawableTop: Drawable? = null,
  val isRtlLayout: Boolean = false,
  val contentDescription: CharSequence = "",
  val compoundDrawablePadding: Int? = null,
  val iconWidth: Int? = null,
  val iconHeight: Int? = null,
  @DimenRes val compoundDrawablePaddingRes: Int? = null,
  val tintColor: Int? = null,
  @DimenRes val widthRes: Int? = null,
  @DimenRes val heightRes: Int? = null,
  @DimenRes val squareSizeRes: Int? = null,
)
