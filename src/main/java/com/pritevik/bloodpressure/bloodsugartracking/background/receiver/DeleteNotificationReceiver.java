/*
 * Handles an incoming broadcast by logging one analytics event, sugar_notification_dismiss; the
 * context and intent it receives are never read.
 */
package com.pritevik.bloodpressure.bloodsugartracking.background.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.EventLogger;

public final class DeleteNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Handle the dismissal of the notification
        EventLogger.logEvent("sugar_notification_dismiss");
    }
}
