/*
 * Describes one blood pressure category: systolic and diastolic IntRanges, a boolean from getOr,
 * an int term, an icon, color values held as longs, and ids for names, condition texts and a
 * recommendation.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure;

import kotlin.ranges.IntRange;

public interface BloodPressureStatus {
    long getBackgroundColor();

    int getDiaConditionId();

    IntRange getDiastole();

    long getDisplayColor();

    int getFullConditionTextId();

    int getFullNameId();

    int getIcon();

    long getIndicatorColor();

    int getNameId();

    boolean getOr();

    int getRecommendationId();

    int getSysConditionId();

    IntRange getSystole();

    int getTerm();

    long getTextColor();
}
