/*
 * Joins PersonalSettingsFragment to its injection component: the first attach makes and caches a
 * context wrapper and injects members once. After that, getContext and the layout inflater serve
 * that wrapper instead of the host context. The cache is never reset, so an instance belongs to
 * the first activity it attaches to.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.personal;

import app.ui.base.BaseComposeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.settings.personal.PersonalSettingsCallback;

/** Base of {@link PersonalSettingsFragment}: wraps its context and injects it, once, when attached. */
public abstract class PersonalSettingsFragmentBase extends BaseComposeFragment {
    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    /**
     * Set before injecting, so the repeat call that AndroidX's onAttach(Context) triggers through
     * onAttach(Activity) does nothing.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when the wrapper was built for a different activity than
        // the one now attaching.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void inject() {
        // The component is cast to PersonalSettingsCallback and this object to
        // PersonalSettingsFragment; a mismatch throws ClassCastException.
        if (!injected) {
            injected = true;
            ((PersonalSettingsCallback) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PersonalSettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // When detached, this returns null rather than the stale wrapper, unless the flag read on
        // first attach disables that.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
