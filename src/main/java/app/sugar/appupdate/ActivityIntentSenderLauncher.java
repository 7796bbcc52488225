/*
 * Adapts an Activity to the L9.a_2 launcher interface so that startUpdateFlowInternal can start an
 * IntentSender for a result. Each call passes every argument unchanged to
 * Activity.startIntentSenderForResult, and any SendIntentException reaches the caller.
 */
package app.sugar.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

final class ActivityIntentSenderLauncher implements L9.a_2 {
    final Activity activity;

    ActivityIntentSenderLauncher(AppUpdateManagerImpl appUpdateManagerImpl, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(IntentSender intentSender, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        this.activity.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }
}
