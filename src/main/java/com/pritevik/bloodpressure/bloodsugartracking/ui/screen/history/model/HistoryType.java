/*
 * Lists the history categories, each tied to a title resource id from ResourceIds.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model;

import app.navigation.actions.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HistoryType {
    All(ResourceIds.titleAll),
    Sugar(ResourceIds.titleSugar),
    Pressure(ResourceIds.titlePressure),
    Medicine(ResourceIds.titleMedicine),
    HeartRate(ResourceIds.titleHeartRate),
    SelveVan(ResourceIds.titleSelveVan);

    /**
     * Built once from values(), so it keeps declaration order, with All first.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * Fixed per constant by the constructor.
     */
    private final int titleId;

    private HistoryType(int titleId) {
        this.titleId = titleId;
    }

    public final int getTitleId() {
        return this.titleId;
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
