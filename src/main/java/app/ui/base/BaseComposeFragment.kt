/*
 * Provides a base fragment that renders its screen through Compose and logs each lifecycle step
 * under the subclass's name. onCreateView builds a ComposeView tied to the view lifecycle,
 * supplies the nav controller, the locale and any extra locals from the subclass, and wraps the
 * subclass Content in AppTheme. onViewCreated starts a coroutine that calls onScreenView once, 200
 * ms after the fragment next reaches RESUMED. onResume also sends a Firebase screen_view event
 * each time it runs.
 */
package app.ui.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.ui.compose.AppTheme
import app.ui.compose.LocalLocale
import app.ui.compose.LocalNavController
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import medicine.repository.AppSettings
import medicine.repository.BooleanStore
import network.InterstitialTracker

/**
 * Subclasses implement Content and may override provideCompositionLocals and onScreenView.
 */
abstract class BaseComposeFragment : HiltFragment() {

    /**
     * The injected fields are lateinit, so reading them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var settingsRepository: AppSettings

    @Inject
    lateinit var subscriptionRepository: BooleanStore

    /**
     * Holds the runtime subclass's simple name, which is used both as the log tag and as the
     * analytics screen_name.
     */
    private val tag: String = this::class.java.simpleName

    protected val logTag: String get() = tag

    /**
     * Keeps the pending screen-view coroutine so that a later view creation can cancel it before
     * starting a new one.
     */
    private var job: Job? = null

    @Composable
    abstract fun Content()

    @Composable
    protected open fun provideCompositionLocals(): List<ProvidedValue<*>> {
        return emptyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(tag, "onCreateView")
        // The view lifecycle owner lets DisposeOnViewTreeLifecycleDestroyed drop the composition
        // when the view is destroyed, while the fragment itself may live on, for example on the
        // back stack.
        return ComposeView(requireActivity()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewTreeLifecycleOwner(viewLifecycleOwner)
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // findNavController throws if the fragment is not hosted in a navigation graph.
                // The locale is the activity's primary one at the time of composition.
                CompositionLocalProvider(
                    LocalNavController provides this@BaseComposeFragment.findNavController(),
                    LocalLocale provides requireActivity().resources.configuration.locales[0],
                    *provideCompositionLocals().toTypedArray(),
                    content = { AppTheme { this@BaseComposeFragment.Content() } }
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(tag, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Log.d(tag, "onPause")
    }

    override fun onResume() {
        super.onResume()
        Log.d(tag, "onResume")
        // Runs on every resume, so returning to the screen logs another event.
        Firebase.analytics.logEvent("screen_view") { param("screen_name", tag) }
    }

    override fun onStart() {
        super.onStart()
        Log.d(tag, "onStart")
    }

    override fun onStop() {
        super.onStop()
        Log.d(tag, "onStop")
    }

    open fun onScreenView() {
        Log.d(tag, "onScreenView")
    }

    private fun scheduleScreenView() {
        job?.cancel()
        // The coroutine runs in the fragment's lifecycleScope. repeatOnLifecycle restarts the
        // block on each RESUMED and cancels it on pause. For example, if the fragment is paused at
        // 150 ms there is no call; after the next resume at 1000 ms, onScreenView runs at 1200 ms.
        job = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(200)
                withContext(Dispatchers.Main) {
                    onScreenView()
                }
                // Cancels the outer job, so onScreenView runs at most once until onViewCreated
                // schedules it again.
                job?.cancel()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d(tag, "onViewCreated")

        // This call runs each time a view is created, for every subclass, before the screen-view
        // coroutine starts.
        InterstitialTracker.setEnabled(false)
        scheduleScreenView()
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    fun showToastRes(resId: Int) =
        Toast.makeText(requireContext(), resId, Toast.LENGTH_LONG).show()

    fun showToast(text: String) =
        Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
}
