/*
 * Wires a Compose fragment into Hilt, with MedicineHistoryListener.bindFragment as the injection
 * call for the MedicineHistoryFragment subclass. The two onAttach overloads share one path: make
 * sure a component ContextWrapper exists, then inject, with the injected flag stopping a second
 * bind. getContext later exposes the wrapper, returning null only when the host context is gone
 * and the getContext fix is not disabled.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.history;

import dagger.hilt.android.flags.FragmentGetContextFix;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.base.BaseComposeFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.medicine.MedicineHistoryListener;

public abstract class MedicineHistoryHiltFragment extends BaseComposeFragment {
    /**
     * Wraps the host context seen first, and also identifies that host's activity for the
     * re-attach check.
     */
    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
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
        ContextWrapper contextWrapper = this.componentContext;
        // Fails when the fragment comes back attached to a different activity than the one its
        // stored wrapper points to.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects dependencies from the generated component only once.
    @Override
    protected void inject() {
        if (!this.injected) {
            // bindFragment is reached only on the first attach, so later attaches leave the
            // earlier binding in place.
            this.injected = true;
            ((MedicineHistoryListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).bindFragment((MedicineHistoryFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        // Reached when a host context exists or the fix is disabled. The wrapper is built here if
        // no attach has made it yet.
        ensureContext();
        return this.componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // cloneInContext returns a new inflater; the one from super stays unchanged, and views
        // inflated by the clone get the context from FragmentComponentManager.createContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
