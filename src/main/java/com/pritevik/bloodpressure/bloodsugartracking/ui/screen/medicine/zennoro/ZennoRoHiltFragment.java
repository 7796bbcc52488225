/*
 * Serves as the Hilt base for ZennoRoFragment. On attach it wraps the host context in a component
 * ContextWrapper and injects the fragment through PrescriptionCallback.inject, once per instance.
 * getContext and onGetLayoutInflater then give out component-aware contexts instead of the raw
 * host, so code using the fragment's context reaches the same component.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.zennoro;

import dagger.hilt.android.flags.FragmentGetContextFix;
import app.ui.base.BaseComposeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.prescription.PrescriptionCallback;

public abstract class ZennoRoHiltFragment extends BaseComposeFragment {
    private ContextWrapper componentContext;
    /**
     * Kept from first creation. getContext depends on it to decide whether a missing host context
     * means null.
     */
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
        // Only the activity is compared, so re-attaching to the same activity passes while a
        // different one fails.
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
            // Because the flag is never cleared, a later re-attach does not inject again.
            this.injected = true;
            ((PrescriptionCallback) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ZennoRoFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: when detached, super.getContext() is null. With the fix enabled this gives
        // null; with the fix disabled it gives the stored wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Each call wraps the inflater anew, so the wrapper is built on the inflater's context,
        // not on componentContext.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
