/*
 * Receives Firebase Cloud Messaging callbacks: incoming messages are passed unchanged to the base
 * FirebaseMessagingService, and each refreshed registration token is written to the debug log.
 */
package com.pritevik.bloodpressure.bloodsugartracking.background.service

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class AppFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Logging is the only action this override takes on the new token.
        Log.d("AppFirebaseMessagingService", "Refreshed token: $token")
    }

    companion object
}
