package app.ui.semantics

import F1.u_2

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

/**
 * Adds a semantics node that does not merge its descendants.
 */
fun Modifier.clearSemantics(): Modifier {
    // Merging is off, so descendants keep their own semantics nodes.
    return this.semantics(mergeDescendants = false) { u_2.W(this) }
}
