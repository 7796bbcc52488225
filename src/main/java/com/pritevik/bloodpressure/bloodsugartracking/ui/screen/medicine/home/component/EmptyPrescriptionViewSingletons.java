/*
 * Holds one object built from EmptyPrescriptionViewLambda.instance by X0.c_2.c when the class
 * loads. Every call to getEmptyPrescriptionView returns that same object.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component;

import Fc.p_2;

public final class EmptyPrescriptionViewSingletons {
   public static final EmptyPrescriptionViewSingletons INSTANCE = new EmptyPrescriptionViewSingletons();
   private static p_2 emptyPrescriptionView;

   static {
      emptyPrescriptionView = X0.c_2.c(1501531243, false, EmptyPrescriptionViewLambda.instance);
   }

   public final p_2 getEmptyPrescriptionView() {
      return emptyPrescriptionView;
   }
}
