/*
 * Gives the fragment a wrapped context and Hilt injection on attach. Each onAttach overload runs
 * ensureContext, which creates the wrapper and reads the getContext flag once, then inject, which
 * passes the fragment to the ScanCameraFragmentListener cast from generatedComponent(). getContext
 * then serves the stored wrapper, and onGetLayoutInflater an inflater bound to a new one. The
 * fields are never reset.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan;

import scan.ScanCameraFragmentListener;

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

/** Base of {@link ScanCameraFragment}: wraps its context and injects it when attached. */
public abstract class ScanCameraFragmentBase extends BaseComposeFragment {
  /**
   * Created on the first attach and kept for the fragment's life.
   */
  private ContextWrapper contextWrapper17;

  private boolean disableGetContextFix16;

  /**
   * True after the first inject call, which stops later calls.
   */
  private boolean injected38 = false;

  @Override
  public void onAttach(@NonNull final Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(@NonNull final Activity activity) {
    super.onAttach(activity);
    // Attaching a second time to another activity throws IllegalStateException; attaching to the
    // same one passes.
    Preconditions.checkState(contextWrapper17 == null || FragmentComponentManager.findActivity(contextWrapper17) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  private void ensureContext() {
    // The null check makes this run only once per instance.
    if (contextWrapper17 == null) {
      contextWrapper17 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix16 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected38) {
      injected38 = true;
      ((ScanCameraFragmentListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ScanCameraFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Null while detached, unless the flag turns this check off.
    if (super.getContext() == null && !disableGetContextFix16) {
      return null;
    }
    ensureContext();
    return contextWrapper17;
  }

  @Override
  @NonNull
  public LayoutInflater onGetLayoutInflater(@Nullable final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views also see a wrapped context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
