/*
 * Mirrors the language actions for the Indian-language flow, with the argument sets swapped. The
 * flag-only action targets the Indian language screen. The three-argument action targets the
 * self-position destination. Factories return NavDirections, and each private data class builds a
 * new Bundle on every read of arguments, using the same string keys as the other actions holder.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.actions.ActionIds

sealed class OnboardLanguageIndianActions {

    companion object {
        fun backAction(): NavDirections = ActionOnlyNavDirections(ActionIds.BACK)

        // OnboardLanguageIndianFragment
        fun ofAlternative(alternative: Boolean = false): NavDirections =
            ActionOnboardLanguageIndian(alternative)

        // OnboardLanguageSelf
        fun ofSelf(
            alternative: Boolean,
            firstItemIndex: Int,
            firstItemOffset: Int
        ): NavDirections =
            ActionOnboardLanguageSelf(alternative, firstItemIndex, firstItemOffset)

    }

    // OnboardLanguageIndianFragment
    private data class ActionOnboardLanguageIndian(
        val alternative: Boolean
    ) : NavDirections {
        override val actionId = ActionIds.ONBOARD_LANGUAGE_INDIAN
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("alternative", alternative)
            }
    }

    /**
     * Unlike ofAlternative, the factory for this action has no defaults, so every caller must pass
     * the flag and both ints.
     */
    private data class ActionOnboardLanguageSelf(
        val alternative: Boolean,
        val firstItemIndex: Int,
        val firstItemOffset: Int
    ) : NavDirections {
        override val actionId = ActionIds.ONBOARD_LANGUAGE_INDIAN_SELF_POSITION
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("alternative", alternative)
                putInt("firstItemIndex", firstItemIndex)
                putInt("firstItemOffset", firstItemOffset)
            }
    }
}
