package app.util

import android.os.Bundle

/** Factory for event parameter bundles. */
object Bundles {
    fun create(): Bundle = Bundle()
}
