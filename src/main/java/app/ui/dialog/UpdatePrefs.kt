/*
 * Stores, in a private preferences file, the highest update version code seen and how many times
 * the optional prompt was shown for it, both 0 by default. initPrefs must run first, because any
 * getter or setter used before it throws on the unset lateinit field.
 */
package app.ui.dialog

import android.content.Context
import android.content.SharedPreferences

internal abstract class UpdatePrefs {
    companion object {
        private lateinit var sharedPreferences: SharedPreferences

        fun getNewUpdateVersion(): Int {
            return sharedPreferences.getInt("new_update_version", 0)
        }

        fun setNewUpdateVersion(newUpdateVersion: Int) {
            sharedPreferences.edit().putInt("new_update_version", newUpdateVersion)
                .apply()
        }

        fun getTimesShowedUpdateDialog(): Int {
            return sharedPreferences.getInt("times_showed_update_dialog", 0)
        }

        fun setTimesShowedUpdateDialog(timesShowedUpdateDialog: Int) {
            sharedPreferences.edit()
                .putInt("times_showed_update_dialog", timesShowedUpdateDialog).apply()
        }

        fun initPrefs(context: Context) {
            // Later calls keep the first handle and ignore their context.
            if (!::sharedPreferences.isInitialized) {
                sharedPreferences = context.getSharedPreferences(
                    "in_app_update_prefs", Context.MODE_PRIVATE
                )
            }
        }
    }
}
