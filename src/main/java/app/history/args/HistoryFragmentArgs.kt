package app.history.args

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model.HistoryType
import java.io.Serializable

/**
 * The arguments of the history tab: the tab it opens on, [HistoryType.All] when the key is absent
 * (the bottom bar opens it with no arguments).
 */
data class HistoryFragmentArgs(
    val type: HistoryType = HistoryType.All,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putSerializable("type", type as Serializable)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HistoryFragmentArgs {
            bundle.classLoader = HistoryFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("type")) return HistoryFragmentArgs()
            @Suppress("DEPRECATION")
            val type = bundle.getSerializable("type") as HistoryType?
                ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
            return HistoryFragmentArgs(type)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HistoryFragmentArgs {
            if (!savedStateHandle.contains("type")) return HistoryFragmentArgs()
            val type = savedStateHandle.get<HistoryType>("type")
                ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
            return HistoryFragmentArgs(type)
        }
    }
}
