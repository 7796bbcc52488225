/*
 * Each zza call returns a new LocaleResolver built from the wrapped provider's Context; that
 * provider must be a ContextProvider because it is cast directly.
 */
package app.sugar.appupdate;

import android.content.Context;

public final class AppUpdateServiceProvider implements K9.g_2 {
    private final K9.g_2 delegate;

    public AppUpdateServiceProvider(K9.g_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object zza() {
        Context context = ((ContextProvider) this.delegate).getContext();
        return new LocaleResolver(context);
    }
}
