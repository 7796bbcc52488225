/*
 * Probes the device's connectivity when run and records a network type code through
 * NetworkStateUtil.setNetworkType. It only probes when SdkGlobalConfig.networkInfoAllowed is set.
 * Any exception is logged and the stored type is reset to 0.
 */
package com.mbridge.msdk.foundation.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import com.mbridge.msdk.foundation.same.SdkGlobalConfig;

final class NetworkTypeTask implements Runnable {

    final Context context;

    NetworkTypeTask(Context context) {
        this.context = context;
    }

    // Stores the current network type: 0 when unknown, 9 for Wi-Fi, otherwise the converted mobile type.
    @SuppressLint("MissingPermission")
    @Override
    public final void run() {
        try {
            ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a connectivity service the task returns without writing, so whatever type
            // was stored earlier stays in place.
            if (cm == null) return;
            // When network info is not allowed nothing is written at all, unlike the null cases
            // below, which store 0.
            if (SdkGlobalConfig.networkInfoAllowed) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null) {
                    NetworkStateUtil.setNetworkType(0);
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    NetworkStateUtil.setNetworkType(9);
                } else {
                    TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm == null) {
                        NetworkStateUtil.setNetworkType(0);
                    } else {
                        // For non-Wi-Fi networks the raw telephony network type is converted
                        // before it is stored.
                        NetworkStateUtil.setNetworkType(NetworkStateUtil.convertNetworkType(tm.getNetworkType()));
                    }
                }
            }
        } catch (Exception e) {
            SameDiLogger.logError("SameDiTool", e.getMessage(), e);
            // A failure anywhere in the probe falls back to 0, the same value used when no active
            // network exists.
            NetworkStateUtil.setNetworkType(0);
        }
    }
}
