package app.config

/** Receives the events of the ad SDK configured through [ClientConfig]. */
interface ClientCallback {
    fun onEvent(event: String)
}
