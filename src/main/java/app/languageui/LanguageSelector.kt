/*
 * Renders languages as a lazy column in which the entry equal to the current language is flagged
 * as selected, and tapping an entry reports that language back to the caller.
 */
package app.languageui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language

@Composable
fun DefaultLanguageSelector(
    languages: List<Language>,
    language: Language?,
    onSelectLanguage: (Language) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    state: LazyListState = rememberLazyListState(),
) {
    // Items sit 16 dp apart, and the caller supplies padding and scroll state, so it can inset the
    // list and read or drive its scroll position.
    LazyColumn(modifier, state, contentPadding, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        buildLanguageList(languages, language, onSelectLanguage, this)
    }
}

private fun buildLanguageList(
    list: List<Language>,
    language: Language?,
    onSelectLanguage: (Language) -> Unit,
    lsc: LazyListScope,
) {
    // Items are keyed by their language code
    val key: (Int, Language) -> Any = { _, item ->
        item.code
    }

    // Keys must be unique, so two languages sharing a code would make the lazy list fail at
    // runtime.
    lsc.itemsIndexed(list, key) { _, item ->
        val selected = item == language
        // A null current language equals no item, so no entry is selected.
        languageItem(item, selected, onClick = { onSelectLanguage(item) })
    }
}
