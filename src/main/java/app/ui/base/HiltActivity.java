/*
 * Base activity that ties Hilt's generated component to the activity lifecycle. The constructor
 * registers a listener that calls the subclass's inject hook once a context is available. onCreate
 * fetches the saved-state handle holder from a lazily built component manager, and onDestroy
 * clears it. The manager is built once, so generatedComponent and the view-model factory share it.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class HiltActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Set only in injectIfNeeded, and stays null when the application is not Hilt-generated, which
     * is why onDestroy checks for null.
     */
    private SavedStateHandleHolder viewModelLifecycle;
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected;

    /**
     * Registering in the constructor puts the listener in place before any context exists, so
     * inject runs before onCreate.
     */
    HiltActivity() {
        this.injected = false;
        this.registerInjector();
    }

    private void injectIfNeeded() {
        if (this.getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
            this.viewModelLifecycle = holder;
            // Creation extras are supplied only when the holder reports it is invalid.
            if (holder.isInvalid()) {
                this.viewModelLifecycle.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }

    }

    private void registerInjector() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltActivity.this.inject();
            }
        });
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected abstract void inject();

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the platform factory so that Hilt can create injected view models.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.viewModelLifecycle != null) {
            this.viewModelLifecycle.clear();
        }

    }

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the second
     * check inside the lock stops two threads from each building a manager.
     */
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }
}
