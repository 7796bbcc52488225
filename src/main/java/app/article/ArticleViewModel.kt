/*
 * Builds the article UI state at construction from navigation arguments in the SavedStateHandle.
 * It copies hideBottomBar and converts page with ArticleType.valueOfOrDefault.
 */
package app.article

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ArticleType
import app.explore.state.ArticleUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ArticleViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val args = ArticleFragmentArgs.fromSavedStateHandle(savedStateHandle)
    private val uiState = MutableStateFlow(
        value = ArticleUiState(
            hideBottomBar = args.hideBottomBar,
            type = ArticleType.valueOfOrDefault(args.page),
        )
    )
    /**
     * Exposed read-only; this class never emits a later value.
     */
    val state = uiState.asStateFlow()
}
