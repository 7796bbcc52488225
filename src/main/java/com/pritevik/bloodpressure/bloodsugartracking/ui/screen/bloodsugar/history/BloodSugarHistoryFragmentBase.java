/*
 * Adds component wrapping and one-shot injection to this sugar history fragment. The host context
 * is wrapped once by FragmentComponentManager on first attach. The fragment is then injected a
 * single time through the component returned when the runtime object is used as a
 * GeneratedComponentManager. getContext serves that wrapper, the inflater gets a new one, and no
 * field is reset on detach.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.history;

import dagger.hilt.android.flags.FragmentGetContextFix;
import app.bloodsugar.history.BloodSugarHistoryFragmentComponent;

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


public abstract class BloodSugarHistoryFragmentBase extends BaseComposeFragment {
  /**
   * Keeps injection to one run across both attach overloads and later re-attaches.
   */
  private boolean injected;

  private ContextWrapper componentContext;

  /**
   * Set from the host context once, at the time the wrapper is created.
   */
  private boolean disableGetContext;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes on first attach, when nothing is wrapped yet, or when FragmentComponentManager.findActivity of the existing wrapper
    // is this same activity.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  // Wraps the host context once, on first use.
  private void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Since injected flips before the call, a thrown injection error is not retried later. The
      // cast to BloodSugarHistoryFragment throws ClassCastException for any other runtime type.
      injected = true;
      // Injects this fragment once through its generated component.
      ((BloodSugarHistoryFragmentComponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((BloodSugarHistoryFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Attached: returns the wrapper. Detached with the flag false: returns null. Detached with the
    // flag true: returns the wrapper kept from earlier.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater in a new wrapper each time, apart from componentContext.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }
}
