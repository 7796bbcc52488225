/*
 * Supplies the module's Context both through getContext and as the provider value; both paths pass
 * it to K9.f_2.a and then return it unchanged.
 */
package app.sugar.appupdate;

import android.content.Context;

public final class ContextProvider implements K9.g_2 {
    private final AppContextModule module;

    public ContextProvider(AppContextModule appContextModule) {
        this.module = appContextModule;
    }

    /**
     * Typed access for callers that cast a K9.g_2 to ContextProvider instead of calling zza.
     */
    public final Context getContext() {
        Context context = this.module.getContext();
        K9.f_2.a(context);
        return context;
    }

    @Override
    public final Object zza() {
        Context context = this.module.getContext();
        K9.f_2.a(context);
        return context;
    }
}
