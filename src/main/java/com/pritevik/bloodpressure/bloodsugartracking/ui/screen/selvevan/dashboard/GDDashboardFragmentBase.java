/*
 * Gives the GD dashboard fragment Hilt field injection. On attach it wraps the host context in a
 * Hilt fragment context wrapper, then has the component behind this fragment inject the concrete
 * GDDashboardFragment. Both onAttach overloads share the lazily built wrapper and the injected
 * flag. getContext and onGetLayoutInflater hand out wrapped contexts, so views built here resolve
 * against the same component.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.dashboard;

import dashboard.GDDashboardFragmentComponent;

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

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class GDDashboardFragmentBase extends BaseComposeFragment {
    private ContextWrapper contextWrapper;
    private boolean isHiltContext;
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
        // Rejects reattaching to a different activity, because the wrapper built on the first
        // attach stays bound to that first host.
        Preconditions.checkState(
                        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments"
                                + " should not be retained.");

        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Recorded once, together with the wrapper, so that getContext can decide what a
            // detached fragment returns.
            isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies only on the first attach.
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((GDDashboardFragmentComponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((GDDashboardFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // After detach, returns null like a plain fragment unless the host had the get-context fix
        // disabled, in which case the old wrapper is still returned.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater over a wrapper so that views inflated for this fragment see its Hilt
        // context instead of the bare activity context.
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
    }
}
