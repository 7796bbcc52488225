package app.view.tags

import androidx.customview.poolingcontainer.PoolingContainerListener as TagListener

internal class ListenerHolder() {

    private val listeners: MutableList<TagListener> = mutableListOf()

    fun addListener(listener: TagListener) {
        // Duplicates are kept; one listener added twice is held twice.
        listeners.add(listener)
    }

    fun removeListener(listener: TagListener) {
        // Only the first matching occurrence is removed.
        listeners.remove(listener)
    }
}
