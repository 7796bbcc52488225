/*
 * Draws the empty-prescription icon from Drawables.emptyPrescriptionIcon, with a content
 * description read from ResourceIds.emptyPrescriptionDescription. A single shared instance serves
 * every call and is handed to EmptyPrescriptionViewSingletons. invoke adapts the untyped
 * two-argument call to drawContent.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component;

import Fc.p_2;

import M0.a0_2;

import P0.m_2;

import T1.h_2;

import androidx.compose.foundation.layout.H_2;
import androidx.compose.ui.d_2;

import i1.v0_2;

import app.navigation.actions.Drawables;
import app.navigation.actions.ResourceIds;

import app.util.ComposeStringUtilKt;

import rc.M;

final class EmptyPrescriptionViewLambda implements p_2 {
   public static final EmptyPrescriptionViewLambda instance = new EmptyPrescriptionViewLambda();

   EmptyPrescriptionViewLambda() {
   }

   public final void drawContent(m_2 $composer, int $changed) {
      // Nothing changed since the last composition: skip this group.
      if (($changed & 3) == 2 && $composer.i()) {
         $composer.H();
      } else {
         // The calls before and after drawing sit under the same P0.p_2.H() check, so they run as
         // a pair or not at all.
         if (P0.p_2.H()) {
            // The number here matches the key that EmptyPrescriptionViewSingletons passes when it
            // wraps this lambda.
            P0.p_2.Q(1501531243, $changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component.ComposableSingletons$EmptyPrescriptionViewKt.lambda$1501531243.<anonymous> (EmptyPrescriptionView.kt:63)");
         }

         n1.c_2 painter = D1.c_2.c(Drawables.emptyPrescriptionIcon, $composer, 0);
         String contentDescription = ComposeStringUtilKt.stringResource(ResourceIds.emptyPrescriptionDescription, $composer, 0);
         long tint = v0_2.b.h();
         a0_2.a(painter, contentDescription, H_2.r(d_2.a_5, h_2.g(24)), tint, $composer, 3456, 0);
         if (P0.p_2.H()) {
            P0.p_2.P();
         }
      }

   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // changed arrives boxed; any Number is accepted and narrowed with intValue.
      this.drawContent((m_2)composer, ((Number)changed).intValue());
      return M.a;
   }
}
