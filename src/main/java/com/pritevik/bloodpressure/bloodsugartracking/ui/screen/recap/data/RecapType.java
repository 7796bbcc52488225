/*
 * Lists six recap categories, each pairing a title resource id from ResourceIds with an icon id
 * from Drawables. getEntries returns the constant list, built once at class load in declaration
 * order.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data;

import app.navigation.actions.Drawables;
import app.navigation.actions.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecapType {
   Sugar(ResourceIds.sugarTitle, Drawables.sugarIcon),
   Pressure(ResourceIds.pressureTitle, Drawables.pressureIcon),
   HeartRate(ResourceIds.heartRateTitle, Drawables.heartRateIcon),
   Medicine(ResourceIds.medicineTitle, Drawables.medicineIcon),
   SelveVan(ResourceIds.selveVanTitle, Drawables.selveVanIcon),
   Later(ResourceIds.laterTitle, Drawables.laterIcon);

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final int iconId;
   private final int titleId;

   /**
    * Arguments come title first, then icon, the reverse of the field order above. Swapping them at
    * a constant would show the wrong resource.
    */
   private RecapType(int titleId, int iconId) {
      this.titleId = titleId;
      this.iconId = iconId;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   public final int getIconId() {
      return this.iconId;
   }

   public final int getTitleId() {
      return this.titleId;
   }
}
