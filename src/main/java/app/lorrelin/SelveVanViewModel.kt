/*
 * Watches one SelveVan record, picked by the id in the navigation arguments, and exposes it as a
 * nullable state flow that follows the repository's updates.
 */
package app.lorrelin

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import medicine.repository.SelveVanRepository

/**
 * [ViewModel] for Gestational Diabetes Result screen
 */
class SelveVanViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: SelveVanRepository,
) : NamedViewModel() {
    private val args = LorreLinFragmentArgs.fromSavedStateHandle(savedStateHandle)
    val recordKey = args.id

    private val mutableState = MutableStateFlow<SelveVan?>(null)
    val state: MutableStateFlow<SelveVan?> = mutableState

    init {
        // Collection runs on the IO dispatcher within viewModelScope, so it ends when the view
        // model is cleared. State stays null until the first emission.
        viewModelScope.launch(Dispatchers.IO) {
            repository.observeById(recordKey).collectLatest {
                mutableState.value = it
            }
        }
    }
}
