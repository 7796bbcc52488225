/*
 * getEntries returns a list built once from values() at class load, in declaration order: Done,
 * Missed, Mixed, None.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum MedicineGroupStatus {
   Done,
   Missed,
   Mixed,
   None;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
