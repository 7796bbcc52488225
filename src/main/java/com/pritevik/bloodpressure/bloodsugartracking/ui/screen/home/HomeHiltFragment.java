package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.home;

import app.ui.base.BaseComposeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fc.g_2;

import app.home.HomeCallback;

import hc.c_2;
import hc.d_2;
import hc.e_2;

public abstract class HomeHiltFragment extends BaseComposeFragment {
    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // ensureContext() comes first so the component context exists before inject() runs.
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Passes on the first attach or when the stored context resolves to the same activity;
        // componentContext is never rebuilt for a new host.
        d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            this.componentContext = g_2.b(super.getContext(), this);
            this.disableGetContextFix = bc.a_2.a(super.getContext());
        }
    }

    // Injects dependencies from the generated component only once.
    @Override
    protected void inject() {
        if (!this.injected) {
            // Set before the call, so the second onAttach overload in the same attach skips it,
            // and a failed call is not retried.
            this.injected = true;
            ((HomeCallback) ((c_2) e_2.a(this)).o()).onHomeReady((HomeFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(g_2.c(inflater, this));
    }
}
