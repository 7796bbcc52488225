package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component;

import yc.a_2;
import yc.b_2;

/**
 * Declaration order fixes each ordinal and the order values() hands to $ENTRIES.
 */
enum MedicineGroupStatus {
   Done,
   Missed,
   Mixed,
   None;

   private static final a_2 $ENTRIES = b_2.a(values());

   public static a_2 getEntries() {
      return $ENTRIES;
   }
}
