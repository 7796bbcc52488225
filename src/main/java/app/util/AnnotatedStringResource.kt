/*
 * Turns a string resource with inline markup into a Compose AnnotatedString. The plain text is
 * copied first, then each recognised Android span becomes a SpanStyle over the same character
 * range. The result is cached for each pair of resources and id.
 */
package app.util

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * The string resource [id] with its markup (<b>, <i>, <u>, <font color>) kept as span styles, for
 * texts such as the result recommendations and the articles.
 */
@Composable
fun annotatedStringResource(@StringRes id: Int): AnnotatedString {
    val resources = LocalContext.current.resources
    // Keyed on resources and id, so the conversion runs again only when one of them changes, such
    // as after a configuration change that brings new resources.
    return remember(resources, id) {
        val text = resources.getText(id)
        buildAnnotatedString {
            append(text.toString())
            // A resource without markup comes back as a plain CharSequence rather than a Spanned,
            // and it is then appended with no styles.
            if (text is Spanned) {
                // toString keeps every character and drops only the spans, so each span's start
                // and end offsets index the appended text unchanged.
                text.getSpans(0, text.length, Any::class.java).forEach { span ->
                    val style = when (span) {
                        is StyleSpan -> when (span.style) {
                            Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                            Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                            Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
                            else -> null
                        }
                        is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
                        is ForegroundColorSpan -> SpanStyle(color = Color(span.foregroundColor))
                        else -> null
                    }
                    // Spans of any other kind, and StyleSpans whose style is none of the three
                    // listed, give null and add no style.
                    if (style != null) addStyle(style, text.getSpanStart(span), text.getSpanEnd(span))
                }
            }
        }
    }
}
