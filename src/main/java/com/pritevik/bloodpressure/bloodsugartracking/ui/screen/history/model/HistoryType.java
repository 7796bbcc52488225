package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model;

import app.navigation.actions.ResourceIds;

import yc.a_2;
import yc.b_2;

public enum HistoryType {
    All(ResourceIds.titleAll),
    Sugar(ResourceIds.titleSugar),
    Pressure(ResourceIds.titlePressure),
    Medicine(ResourceIds.titleMedicine),
    HeartRate(ResourceIds.titleHeartRate),
    SelveVan(ResourceIds.titleSelveVan);

    /**
     * Built once from values(), so it follows declaration order; reordering constants changes the
     * order callers of getEntries() see.
     */
    private static final a_2 entries = b_2.a(values());
    private final int titleId;

    private HistoryType(int titleId) {
        this.titleId = titleId;
    }

    public final int getTitleId() {
        return this.titleId;
    }

    public static a_2 getEntries() {
        return entries;
    }
}
