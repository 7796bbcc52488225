// Stand-in for the Mintegral SDK's global settings (not served); network info collection stays off.
package com.mbridge.msdk.foundation.same

object SdkGlobalConfig {
    @JvmField
    var networkInfoAllowed: Boolean = false
}
