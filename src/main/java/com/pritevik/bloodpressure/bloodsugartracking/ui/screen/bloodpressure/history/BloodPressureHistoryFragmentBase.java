package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.history;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.base.BaseComposeFragment;

import app.ui.bloodpressure.BloodPressureHistoryListener;

import fc.g_2;

import hc.c_2;
import hc.d_2;
import hc.e_2;

import bc.a_2;

public abstract class BloodPressureHistoryFragmentBase extends BaseComposeFragment {
  private boolean injected;

  private ContextWrapper componentContext;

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
    // Passes on first attach, when nothing is wrapped yet, or when g_2.d of the existing wrapper
    // is this same activity.
    d_2.d(wrappedContext == null || g_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  // Wraps the host context once, on first use.
  private void ensureContext() {
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      disableGetContext = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before bindFragment, so a binding that throws is not retried by the other onAttach
      // overload or a later attach.
      injected = true;
      // Injects this fragment once through its generated component.
      ((BloodPressureHistoryListener) ((c_2) e_2.a(this)).o()).bindFragment((BloodPressureHistoryFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // After detach this returns null unless disableGetContext was set, in which case the cached
    // wrapper is still returned.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    return result.cloneInContext(g_2.c(result, this));
  }
}
