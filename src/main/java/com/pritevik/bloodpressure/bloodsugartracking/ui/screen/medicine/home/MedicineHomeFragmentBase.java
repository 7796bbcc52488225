/*
 * Gives the fragment Hilt field injection and a component-aware context. Each onAttach overload
 * calls super first, so super.getContext() is already set. It then runs ensureContext to build the
 * single ContextWrapper, and inject to have the generated component fill in the concrete
 * MedicineHomeFragment. getContext and onGetLayoutInflater hand out wrapped contexts made by
 * FragmentComponentManager. The injected flag and the wrapper null check make repeated attaches
 * skip a second injection or wrapping.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home;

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

import medicine.MedicineHomeFragmentInjector;

public abstract class MedicineHomeFragmentBase extends BaseComposeFragment {
   /**
    * Built lazily by ensureContext and never cleared in this class, so after a detach it still
    * wraps the first host context.
    */
   private ContextWrapper hostContextWrapper;
   /**
    * Read from FragmentGetContextFix once, when the wrapper is built. When true, getContext keeps
    * returning the wrapper even after the fragment's own context is gone.
    */
   private boolean usesParentContext;
   private boolean injected;

   public MedicineHomeFragmentBase() {
      this.injected = false;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Unlike the Activity overload, this path does no same-activity check before wrapping and
      // injecting.
      this.ensureContext();
      this.inject();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      boolean sameActivity;
      // sameActivity is false only when a wrapper already exists and FragmentComponentManager.findActivity of it differs from this
      // activity; the first attach always passes true.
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
         this.injected = true;
         // injected is set before this call, so if the component call throws, a later attach will
         // not try again.
         MedicineHomeFragmentInjector injector = (MedicineHomeFragmentInjector)((GeneratedComponentManager<?>)UnsafeCasts.unsafeCast(this)).generatedComponent();
         MedicineHomeFragment fragment = (MedicineHomeFragment)UnsafeCasts.unsafeCast(this);
         injector.injectMedicineHomeFragment(fragment);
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
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
