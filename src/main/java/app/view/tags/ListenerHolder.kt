/*
 * Keeps a mutable list of pooling container listeners in insertion order; the same listener may be
 * added twice, and each removal drops one equal entry.
 */
package app.view.tags

import androidx.customview.poolingcontainer.PoolingContainerListener

internal class ListenerHolder() {

    private val listeners: MutableList<PoolingContainerListener> = mutableListOf()

    fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PoolingContainerListener) {
        listeners.remove(listener)
    }
}
