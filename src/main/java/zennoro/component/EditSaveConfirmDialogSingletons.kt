/*
 * Holds one composable lambda for the save confirmation dialog's title and one for its body, and
 * the getters always return those same instances.
 */
package zennoro.component

import androidx.compose.runtime.Composable

object EditSaveConfirmDialogSingletons {
    private val title: @Composable () -> Unit = {
        EditSaveConfirmDialogTitleRenderer.render()
    }

    private val body: @Composable () -> Unit = {
        EditSaveConfirmDialogBodyRenderer.render()
    }

    fun getTitle(): @Composable () -> Unit = title

    fun getBody(): @Composable () -> Unit = body
}
