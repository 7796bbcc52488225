/*
 * Base fragment that attaches Hilt's generated component. On attach it wraps the host context in a
 * component-aware ContextWrapper, then injects fields once through the component cast to
 * ComponentInjector. getContext hands out that wrapper rather than the raw context.
 * onGetLayoutInflater clones the inflater over a new wrapper so that inflated views reach the
 * component. The component manager is built lazily, once, under double-checked locking.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltFragment extends Fragment implements GeneratedComponentManagerHolder {
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;
    private ContextWrapper contextWrapper;
    /**
     * Read from Hilt's flag when the wrapper is first built; it decides whether getContext returns
     * null once the fragment has no host context.
     */
    private boolean disableGetContextFix;

    HiltFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    private void ensureContext() {
        // The wrapper and the flag are computed only once; later attaches reuse them.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    /**
     * The volatile field plus a second check inside the lock stop two threads from each creating a
     * manager.
     */
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Guarded so injection happens once, although both onAttach overloads call it. Throws
     * ClassCastException if the component is not a ComponentInjector or this is not a
     * BaseComposeFragment.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ComponentInjector) this.generatedComponent()).inject((BaseComposeFragment) UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContext();
        this.inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper previousWrapper = this.contextWrapper;
        // Throws IllegalStateException if a fragment that was already wrapped is attached to a
        // different activity, as happens when a fragment is retained.
        Preconditions.checkState(previousWrapper == null || FragmentComponentManager.findActivity(previousWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.inject();
    }

    @Override
    public Context getContext() {
        // When detached and the fix is enabled, null is returned instead of the earlier wrapper;
        // otherwise the existing wrapper is returned, or one is built.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        this.ensureContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning binds the inflater to a component-aware wrapper while keeping the original
        // inflater's settings.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
