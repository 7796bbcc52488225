/*
 * Builds an AppUpdateComponentImpl from an AppContextModule and refuses to build when none was
 * set.
 */
package app.sugar.appupdate;

public final class AppUpdateComponentBuilder {
    private AppContextModule appContextModule;

    AppUpdateComponentBuilder() {
    }

    public final AppUpdateComponent build() {
        // Without a module the provider chain has no Context, so build fails at once with an
        // IllegalStateException that names the missing class.
        if (this.appContextModule == null) {
            throw new IllegalStateException(String.valueOf(AppContextModule.class.getCanonicalName()).concat(" must be set"));
        }
        return new AppUpdateComponentImpl(this.appContextModule);
    }

    public final AppUpdateComponentBuilder setAppContextModule(AppContextModule appContextModule) {
        this.appContextModule = appContextModule;
        return this;
    }
}
