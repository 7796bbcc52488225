package app.config

import android.util.Log

/**
 * The app's ad/attribution callback: carries the attribution app token given to the ad SDK and
 * receives its events (also the text events of the native ad slots).
 */
open class AdCallback(val appToken: String) : ClientCallback {
    override fun onEvent(event: String) {
        Log.d("AdCallback", "onEvent: $event")
    }
}
