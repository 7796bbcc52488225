package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.history

import androidx.navigation.NavDirections
import app.navigation.actions.NavActions

/**
 * Фабрики для создания навигационных настроек для разных сценариев.
 */
abstract class RangeFactories {

    companion object RangeFactory {
        /**
         * Создаёт настройки для добавления новой записи.
         */
        fun ofRange(
            from: Long = 0,
            to: Long = 0,
            fromAttach: Long = 0,
            toAttach: Long = 0,
        ): NavDirections {
            // All four bounds default to 0, and the history screen's add action passes none of
            // them.
            return NavActions.factory.ofRange(from, to, fromAttach, toAttach)
        }

        /**
         * Создаёт настройки для редактирования существующей записи.
         */
        fun ofPeriod(periodUid: Long): NavDirections {
            // Editing passes the record's uid here as periodUid.
            return NavActions.factory.ofPeriod(periodUid)
        }
    }
}
