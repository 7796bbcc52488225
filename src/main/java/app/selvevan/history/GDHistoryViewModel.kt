/*
 * Mirrors the repository's observeAll stream into a read-only state flow that starts as an empty
 * list.
 */
package app.selvevan.history

import androidx.lifecycle.viewModelScope
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import medicine.repository.SelveVanRepository

class GDHistoryViewModel(private val selveVanRepository: SelveVanRepository) : NamedViewModel() {
    private val mutableState = MutableStateFlow<List<SelveVan>>(emptyList())
    val state = mutableState.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.Default) {
            // The collection lasts as long as viewModelScope, and each emission replaces the whole
            // list until the view model is cleared.
            selveVanRepository.observeAll().collect {
                mutableState.value = it
            }

        }
    }
}
