/*
 * Edit transform that writes the captured Boolean under suppressRequestNotificationPermissionKey,
 * replacing any earlier value for that key.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.suppressRequestNotificationPermissionKey
import androidx.datastore.preferences.core.MutablePreferences

internal class SaveSuppressNotificationSetting(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[suppressRequestNotificationPermissionKey] = value
    }
}
