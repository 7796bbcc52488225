/*
 * Provides one shared lazy-list item lambda that draws DoneTextDivider, with renderItem using
 * scope.run so the divider is composed with the LazyItemScope as its receiver.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object PrescriptionViewSingletons {

    val itemContent: @Composable LazyItemScope.() -> Unit = {
        PrescriptionViewItemContent.renderItem(this)
    }

    private object PrescriptionViewItemContent {
        @Composable
        fun renderItem(scope: LazyItemScope) {
            scope.run {
                DoneTextDivider()
            }
        }
    }
}
