/*
 * Acts as the Hilt base for the ManagePremiumFragment screen. It wraps the host context, then
 * hands the fragment to IapCallback.inject a single time. ensureContext captures the wrapper and
 * the getContext fix flag together on first use, and every later call reuses both, so getContext
 * and the attach check always see the same pair.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.iap;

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

import ui.screen.iap.IapCallback;

public abstract class IapHiltFragment extends BaseComposeFragment {
    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    /**
     * Guards against a second injection. It is never reset, so a fragment re-attached to the same
     * activity keeps its first injected values.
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
        ContextWrapper contextWrapper = this.componentContext;
        // Fails with the given message when the fragment is attached to an activity other than the
        // one its wrapper came from.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Evaluated only when the wrapper is first created, so the flag matches the context
            // that the wrapper wraps.
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects dependencies from the generated component only once.
    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((IapCallback) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ManagePremiumFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Both conditions must hold to return null. If the fix is disabled, the old wrapper keeps
        // being returned after detach.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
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
