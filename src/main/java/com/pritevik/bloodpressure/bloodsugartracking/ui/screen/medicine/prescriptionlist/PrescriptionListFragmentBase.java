package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.prescriptionlist;

import prescriptionlist.PrescriptionListFragmentInjector;

import app.ui.base.BaseComposeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fc.g_2;

import hc.c_2;
import hc.d_2;
import hc.e_2;

public abstract class PrescriptionListFragmentBase extends BaseComposeFragment {
   private ContextWrapper hostContextWrapper;
   private boolean usesParentContext;
   private boolean injected;

   public PrescriptionListFragmentBase() {
      this.injected = false;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContext();
      this.inject();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      boolean sameActivity;
      // sameActivity is false only when a wrapper already exists and g_2.d of it differs from this
      // activity; a first attach always passes true.
      if (this.hostContextWrapper != null && g_2.d(this.hostContextWrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      d_2.d(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContext();
      this.inject();
   }

   // Wraps the host context once; later calls reuse the same wrapper.
   private void ensureContext() {
      if (this.hostContextWrapper == null) {
         this.hostContextWrapper = g_2.b(super.getContext(), this);
         this.usesParentContext = bc.a_2.a(super.getContext());
      }

   }

   @Override
   protected void inject() {
      if (!this.injected) {
         // Set before injecting, so an injection that throws is never retried on a later attach.
         this.injected = true;
         PrescriptionListFragmentInjector injector = (PrescriptionListFragmentInjector)((c_2)e_2.a(this)).o();
         // Throws ClassCastException unless e_2.a(this) yields a PrescriptionListFragment.
         PrescriptionListFragment fragment = (PrescriptionListFragment)e_2.a(this);
         injector.injectPrescriptionListFragment(fragment);
      }

   }

   @Override
   public Context getContext() {
      // Null only while detached with usesParentContext false; otherwise the first wrapper is
      // returned, even after detach.
      if (super.getContext() == null && !this.usesParentContext) {
         return null;
      }
      this.ensureContext();
      return this.hostContextWrapper;
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(g_2.c(inflater, this));
   }
}
