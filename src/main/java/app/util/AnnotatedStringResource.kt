package app.util

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * A string resource with its styling kept: the bold, italic and underline spans of a styled
 * resource (`<b>`, `<i>`, `<u>`) become span styles of the returned text.
 */
@Composable
fun annotatedStringResource(@StringRes id: Int): AnnotatedString {
    val resources = LocalContext.current.resources
    return remember(id, resources) {
        val text = resources.getText(id)
        buildAnnotatedString {
            append(text.toString())
            if (text is Spanned) {
                text.getSpans(0, text.length, Any::class.java).forEach { span ->
                    val style = when {
                        span is StyleSpan && span.style == Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                        span is StyleSpan && span.style == Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                        span is StyleSpan && span.style == Typeface.BOLD_ITALIC ->
                            SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
                        span is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
                        else -> null
                    }
                    if (style != null) addStyle(style, text.getSpanStart(span), text.getSpanEnd(span))
                }
            }
        }
    }
}
