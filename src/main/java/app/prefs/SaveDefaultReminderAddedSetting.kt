/*
 * Edit transform that writes the captured Boolean under isDefaultReminderAddedkey, replacing any
 * earlier value in the same preferences.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.isDefaultReminderAddedkey
import androidx.datastore.preferences.core.MutablePreferences

internal class SaveDefaultReminderAddedSetting(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[isDefaultReminderAddedkey] = value
    }
}
