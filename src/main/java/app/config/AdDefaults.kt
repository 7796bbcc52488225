package app.config

import ads.interstitial.FullScreenAdController

/** The Compose stability flags the compiled article banner lambdas pass with the banner group. */
object AdDefaults {
    @JvmField val banner: Int = FullScreenAdController.stable
}
