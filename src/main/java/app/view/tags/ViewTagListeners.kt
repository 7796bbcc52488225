/*
 * Stores listeners and a Boolean flag on views through view tags, and checks whether any ancestor
 * carries the flag. Adding and removing listeners both go through getListenerHolder, which creates
 * the holder on first use.
 */
package app.view.tags

import android.view.View
import android.view.ViewParent

import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.PoolingContainerListener
import com.pritevik.bloodpressure.bloodsugartracking.R

private val listenerTagKey = R.id.listener_tag
private val flagTagKey = R.id.flag_tag

fun View.addTagListener(listener: PoolingContainerListener) {
    val holder = getListenerHolder()
    holder.addListener(listener)
}

// Lazily creates the listener holder and stores it in the view's tag.
private fun View.getListenerHolder(): ListenerHolder {
    val tag = getTag(listenerTagKey)
    // A tag of any other type under this key throws a ClassCastException here.
    val existing = tag as ListenerHolder?
    return if (existing != null) {
        existing
    } else {
        val holder = ListenerHolder()
        setTag(listenerTagKey, holder)
        holder
    }
}

val View.isFlagged: Boolean
    get() {
        val tag = getTag(flagTagKey)
        // A missing or non-Boolean tag counts as not flagged.
        val flag = tag as? Boolean
        return flag ?: false
    }

fun View.hasFlaggedParent(): Boolean {
    return ancestors.any { parent: ViewParent ->
        (parent as? View)?.isFlagged == true
    }
}

fun View.removeTagListener(listener: PoolingContainerListener) {
    val holder = getListenerHolder()
    holder.removeListener(listener)
}
