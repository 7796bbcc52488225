/*
 * Collects a flow from the fragment's lifecycle scope, restarting collection each time the view
 * resumes and handing each value to a suspending callback.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects [flow] with [action] while the view lifecycle is at least [Lifecycle.State.RESUMED].
 */
fun <T> Fragment.launchCollect(flow: Flow<T>, action: suspend (CoroutineScope, T) -> Unit): Job {
    return lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest {
                // this is the repeatOnLifecycle scope, cancelled when the view leaves RESUMED; a
                // newer value also cancels an unfinished action.
                action(this, it)
            }
        }
    }
}
