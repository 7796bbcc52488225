package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.result;

import app.ui.base.BaseComposeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fragmentcontext.FragmentContextHelper;

import injection.ComponentProvider;
import injection.StateChecks;
import injection.ComponentManagerHolder;

import app.lorrelin.LorreLinFragmentComponent;

import contextcheck.HiltContextChecker;

/**
 * Base for the fragment type that inject casts to. Both onAttach overloads wrap the context once
 * and inject once.
 */
public abstract class LorreLinFragmentBase extends BaseComposeFragment {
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
        // The first attach passes because the wrapper is still null. The wrapper is never cleared,
        // so a reattach must reach the same activity.
        StateChecks.check(
                        contextWrapper == null || FragmentContextHelper.findActivity(contextWrapper) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments"
                                + " should not be retained.");

        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentContextHelper.wrapContext(super.getContext(), this);
            isHiltContext = HiltContextChecker.isHiltContext(super.getContext());
        }
    }

    // Injects the fragment's dependencies only on the first attach.
    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before the component call, so an injection that throws is not
            // retried.
            injected = true;
            ((LorreLinFragmentComponent) ((ComponentProvider) ComponentManagerHolder.cast(this)).component()).inject((LorreLinFragment) ComponentManagerHolder.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // isHiltContext only becomes true together with the wrapper, so this branch never wraps a
        // null context.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseInflater.cloneInContext(FragmentContextHelper.wrapInflaterContext(baseInflater, this));
    }
}
