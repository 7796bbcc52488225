/*
 * Makes the fragment injectable by Hilt and gives it a component-aware context. Each onAttach
 * overload calls super first, then ensureContext to wrap the now-available host context once, then
 * inject to have the generated component fill in the concrete OnboardLanguageFragment. getContext
 * serves the stored wrapper. onGetLayoutInflater wraps the inflater so that inflated views go
 * through FragmentComponentManager too. Because both the wrapping and the injection are guarded, a
 * fragment attached twice is wrapped and injected only once.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard;

import dagger.hilt.android.flags.FragmentGetContextFix;
import onboarding.OnboardLanguageFragmentInjector;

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

public abstract class OnboardLanguageFragmentBase extends BaseComposeFragment {
   private ContextWrapper hostContextWrapper;
   /**
    * Taken from FragmentGetContextFix when the wrapper is made and never changed afterwards. It
    * decides whether getContext may return the wrapper while the fragment itself has no context.
    */
   private boolean usesParentContext;
   private boolean injected;

   public OnboardLanguageFragmentBase() {
      this.injected = false;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Called for every attach, but ensureContext and inject each act only the first time.
      this.ensureContext();
      this.inject();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      boolean sameActivity;
      // sameActivity is false only when a wrapper already exists and FragmentComponentManager.findActivity of it differs from this
      // activity; a first attach always passes true.
      if (this.hostContextWrapper != null && FragmentComponentManager.findActivity(this.hostContextWrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContext();
      this.inject();
   }

   // Wraps the host context once; later calls reuse the same wrapper.
   private void ensureContext() {
      if (this.hostContextWrapper == null) {
         this.hostContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.usesParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   protected void inject() {
      if (!this.injected) {
         // Set before injecting, so a throw from the component leaves the flag true and a later
         // attach does not repeat the attempt.
         this.injected = true;
         OnboardLanguageFragmentInjector injector = (OnboardLanguageFragmentInjector)((GeneratedComponentManager<?>)UnsafeCasts.unsafeCast(this)).generatedComponent();
         // Throws ClassCastException unless UnsafeCasts.unsafeCast(this) yields an OnboardLanguageFragment.
         OnboardLanguageFragment fragment = (OnboardLanguageFragment)UnsafeCasts.unsafeCast(this);
         injector.injectOnboardLanguageFragment(fragment);
      }

   }

   @Override
   public Context getContext() {
      if (super.getContext() == null && !this.usesParentContext) {
         return null;
      }
      this.ensureContext();
      return this.hostContextWrapper;
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Each call builds a new wrapper around this inflater, while getContext reuses the single
      // hostContextWrapper.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
