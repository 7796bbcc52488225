/*
 * Each call launches a coroutine in the owner's lifecycle scope. Its repeatOnLifecycle block
 * cancels the collection when the owner stops and starts a fresh one on the next start. Cancelling
 * the returned Job ends the collection for good.
 */
package ads.lifecycle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects a flow while the activity, or the fragment's view, is at least started. */
object LifecycleCollectors {
    fun <T> collectOnActivity(activity: AppCompatActivity, flow: Flow<T>, block: (T) -> Unit): Job =
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { block(it) } }
        }

    fun <T> collectOnFragment(fragment: Fragment, flow: Flow<T>, block: (T) -> Unit): Job =
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Call this only while the fragment has a view, because viewLifecycleOwner throws
            // before onCreateView and after onDestroyView.
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { block(it) } }
        }
}
