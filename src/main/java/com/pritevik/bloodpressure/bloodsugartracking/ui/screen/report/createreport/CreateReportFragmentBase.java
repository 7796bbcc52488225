/*
 * Hooks the fragment into its Hilt component when attached. Either onAttach overload runs
 * ensureContext, which creates the context wrapper once, and then inject, which casts
 * generatedComponent() to CreateReportFragmentListener and injects the fragment. From then on,
 * getContext returns that wrapper, and inflaters are cloned around a wrapper of their own.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.createreport;

import createreport.CreateReportFragmentListener;

import app.ui.base.BaseComposeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

/** Base of {@link CreateReportFragment}: wraps its context and injects it when attached. */
public abstract class CreateReportFragmentBase extends BaseComposeFragment {
  /**
   * Stays null until the first attach and is never cleared afterwards.
   */
  private ContextWrapper contextWrapper13;

  private boolean disableGetContextFix12;

  /**
   * Flipped before the call, so repeated attaches do not inject twice.
   */
  private boolean injected34 = false;

  @Override
  public void onAttach(@NonNull final Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(@NonNull final Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach, when no wrapper exists; afterwards the wrapper's activity must
    // be this one, or IllegalStateException is thrown.
    Preconditions.checkState(contextWrapper13 == null || FragmentComponentManager.findActivity(contextWrapper13) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  private void ensureContext() {
    if (contextWrapper13 == null) {
      contextWrapper13 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix12 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected34) {
      injected34 = true;
      ((CreateReportFragmentListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((CreateReportFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: detached with the flag false gives null; detached with the flag true falls through
    // to the wrapper.
    if (super.getContext() == null && !disableGetContextFix12) {
      return null;
    }
    ensureContext();
    return contextWrapper13;
  }

  @Override
  @NonNull
  public LayoutInflater onGetLayoutInflater(@Nullable final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wrapping here extends the same context to inflated views.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
