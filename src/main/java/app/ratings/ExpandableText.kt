/*
 * Shows text clipped to a line limit with a tap-to-expand label, in two overloads for annotated
 * and plain strings that follow the same flow. The first composition renders the full text under
 * maxLines, and its layout callback records whether it overflowed and where the last allowed line
 * ends. That state change recomposes with a shortened prefix plus the expand label, and a tap
 * toggles to the full text followed by the collapse label. All three state values are keyed on the
 * input text, so new text restarts the measuring pass.
 */
package app.ratings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import app.navigation.actions.ResourceIds
import theme.AppColors

/**
 * Renders expandable annotated text that trims content to the collapsed line limit.
 */
@Composable
fun ExpandableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    maxLines: Int = 1,
    textAlign: TextAlign = TextAlign.Start,
) {
    // Whether the text is expanded or not.
    var isExpanded by remember(text) { mutableStateOf(false) }
    // Whether the text has overflow or not.
    var hasOverflow by remember(text) { mutableStateOf(false) }
    // The visible character count.
    var visibleCharCount by remember(text) { mutableIntStateOf(0) }
    // False until a collapsed layout reports overflow. The first pass renders the plain text to
    // measure it, and the flag resets only when the text changes.
    val isClickable = hasOverflow
    // Both labels are read on each composition, and the expand label's length also sets how many
    // characters are cut from the collapsed prefix.
    val ellipsis = stringResource(ResourceIds.expandLabel)
    val readLess = stringResource(ResourceIds.collapseLabel)
    // The result shadows the text parameter: inside the builder, text still means the parameter,
    // and after it, the built string is what Text renders.
    val text = buildAnnotatedString {
        if (isClickable) {
            if (!isExpanded) {
                // visibleCharCount is the end offset of the last line that fit, so this prefix is
                // what was visible, with its spans kept.
                val text = text.subSequence(0, visibleCharCount)
                // Room for the suffix is made by cutting the length of three dots, a space and the
                // label, plus three more characters, so a four-character label cuts 11. If the
                // prefix is shorter than that, dropLast yields an empty string.
                val adjustedText = text
                    .dropLast(
                        """... $ellipsis""".length + 3,
                    ).let {
                        // Walks back over trailing whitespace and dots so the appended dots
                        // neither follow a space nor double up. For "Great food. " it stops at 'd'
                        // and gives "Great food", while an all-space or all-dot prefix leaves end
                        // at -1 and an empty result.
                        var end = it.lastIndex
                        while (end > -1) {
                            val char = it[end]
                            if (!char.isWhitespace() && char != '.') {
                                break
                            }
                            end--
                        }
                        it.subSequence(0, maxOf(end + 1, 0))
                    }
                append(adjustedText)
                append("... ")
                withStyle(style = style.copy(color = AppColors.surfaceVariant()).toSpanStyle()) {
                    append(ellipsis)
                }
            } else {
                append(text)
                // add space before the collapse label
                append(" ")
                withStyle(style = style.copy(color = AppColors.surfaceVariant()).toSpanStyle()) {
                    append(readLess)
                }
            }
        } else {
            append(text)
        }
    }
    // Expanded text has no line limit, so the collapse label stays visible after the full text.
    val finalMaxLines = (if (isExpanded) Int.MAX_VALUE else maxLines)
    // The whole box is the tap target, and taps do nothing until overflow has been found.
    Box(
        modifier = modifier.clickable(enabled = isClickable) { isExpanded = !isExpanded },
        propagateMinConstraints = false,
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            textAlign = textAlign,
            maxLines = finalMaxLines,
            onTextLayout = { textLayoutResult ->
                if (!isExpanded && textLayoutResult.hasVisualOverflow) {
                    hasOverflow = true
                    // Only collapsed layouts update the cut point. getLineEnd takes a zero-based
                    // line index, so for maxLines 2 this reads where the second line ends.
                    visibleCharCount = textLayoutResult.getLineEnd(maxLines - 1)
                }
            },
            style = style,
        )
    }
}

/**
 * Renders expandable text that trims content to the collapsed line limit.
 */
@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    maxLines: Int = 1,
    textAlign: TextAlign = TextAlign.Start,
) {
    // Whether the text is expanded or not.
    var isExpanded by remember(text) { mutableStateOf(false) }
    var hasOverflow by remember(text) { mutableStateOf(false) }
    // The visible character count.
    var visibleCharCount by remember(text) { mutableIntStateOf(0) }
    val isClickable = hasOverflow
    val ellipsis = stringResource(ResourceIds.expandLabel)
    val readLess = stringResource(ResourceIds.collapseLabel)
    // Same flow as the annotated overload, but on a plain String, so the prefix is taken with
    // substring and carries no styles.
    val text = buildAnnotatedString {
        if (isClickable) {
            if (!isExpanded) {
                val text = text.substring(0, visibleCharCount)
                val adjustedText = text
                    .dropLast(
                        """... $ellipsis""".length + 3,
                    ).let {
                        var end = it.lastIndex
                        while (end > -1) {
                            val char = it[end]
                            if (!char.isWhitespace() && char != '.') {
                                break
                            }
                            end--
                        }
                        it.substring(0, maxOf(end + 1, 0))
                    }
                append(adjustedText)
                append("... ")
                withStyle(style = style.copy(color = AppColors.surfaceVariant()).toSpanStyle()) {
                    append(ellipsis)
                }
            } else {
                append(text)
                // add space before the collapse label
                append(" ")
                withStyle(style = style.copy(color = AppColors.surfaceVariant()).toSpanStyle()) {
                    append(readLess)
                }
            }
        } else {
            append(text)
        }
    }
    val finalMaxLines = (if (isExpanded) Int.MAX_VALUE else maxLines)
    Box(
        modifier = modifier.clickable(enabled = isClickable) { isExpanded = !isExpanded },
        propagateMinConstraints = false,
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            textAlign = textAlign,
            maxLines = finalMaxLines,
            onTextLayout = { textLayoutResult ->
                if (!isExpanded && textLayoutResult.hasVisualOverflow) {
                    hasOverflow = true
                    // The offset comes from laying out this string or a shorter prefix of it, so
                    // the later substring call stays within its length.
                    visibleCharCount = textLayoutResult.getLineEnd(maxLines - 1)
                }
            },
            style = style,
        )
    }
}
