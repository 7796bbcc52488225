/*
 * Holds the Context given at construction and returns it unchanged; ContextProvider reads it from
 * here.
 */
package app.sugar.appupdate;

import android.content.Context;

final class AppContextModule {
    private final Context context;

    AppContextModule(Context context) {
        this.context = context;
    }

    final Context getContext() {
        return this.context;
    }
}
