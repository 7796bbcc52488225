/*
 * Joins localized strings from resource ids in Compose, and for icon descriptions appends the
 * ResourceIds.iconDescSuffix string to a label.
 */
package app.util

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation.actions.ResourceIds

@Composable
fun stringIconDescResource(@StringRes id: Int): String {
    return stringResources(intArrayOf(id, ResourceIds.iconDescSuffix))
}

@Composable
fun stringResources(
    @StringRes stringIds: IntArray,
    separator: String = " ",
): String {
    return with(StringBuilder()) {
        // Appends every id but the last followed by the separator, then the last alone, so ids [a,
        // b] give "a b"; an empty array makes last() throw.
        repeat(stringIds.lastIndex) {
            append(stringResource(id = stringIds[it]))
            append(separator)
        }
        append(stringResource(id = stringIds.last()))
    }.toString()
}

/** The string resource this id names, for callers that write `R.string.x.stringResources()`. */
@Composable
fun @receiver:StringRes Int.stringResources(): String = stringResource(id = this)
