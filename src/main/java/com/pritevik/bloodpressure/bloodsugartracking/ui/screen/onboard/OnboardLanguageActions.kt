/*
 * Builds the navigation directions for leaving or re-entering the onboarding language screen. It
 * offers a plain back action, a language-screen action carrying the alternative flag plus two
 * position ints, and a self action carrying only the flag. Callers get NavDirections from the
 * companion factories. Each private data class writes its fields into a fresh Bundle under fixed
 * string keys every time arguments is read.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.actions.ActionIds

sealed class OnboardLanguageActions {

    companion object {
        fun backAction(): NavDirections = ActionOnlyNavDirections(ActionIds.BACK)

        /**
         * With no arguments this yields alternative false and both ints zero, which is how the
         * fragment's back handler calls it.
         */
        fun ofAlternative(
            alternative: Boolean = false,
            firstItemIndex: Int = 0,
            firstItemOffset: Int = 0
        ): NavDirections =
            ActionOnboardLanguage(
                alternative,
                firstItemIndex,
                firstItemOffset
            )

        fun ofSelf(alternative: Boolean): NavDirections =
            ActionOnboardLanguageIndianSelf(alternative)
    }


    private data class ActionOnboardLanguage(
        val alternative: Boolean,
        val firstItemIndex: Int,
        val firstItemOffset: Int
    ) : NavDirections {
        override val actionId = ActionIds.ONBOARD_LANGUAGE
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("alternative", alternative)
                putInt("firstItemIndex", firstItemIndex)
                putInt("firstItemOffset", firstItemOffset)
            }
    }


    private data class ActionOnboardLanguageIndianSelf(
        val alternative: Boolean
    ) : NavDirections {
        override val actionId = ActionIds.ONBOARD_LANGUAGE_INDIAN_SELF
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("alternative", alternative)
            }
    }
}
