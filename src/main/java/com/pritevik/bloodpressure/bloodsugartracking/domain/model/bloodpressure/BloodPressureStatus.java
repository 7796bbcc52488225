package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure;

import Lc.BloodPressureValue;

public interface BloodPressureStatus {
    long getBackgroundColor();

    int getDiaConditionId();

    BloodPressureValue getDiastole();

    long getDisplayColor();

    int getFullConditionTextId();

    int getFullNameId();

    int getIcon();

    long getIndicatorColor();

    int getNameId();

    boolean getOr();

    int getRecommendationId();

    int getSysConditionId();

    BloodPressureValue getSystole();

    int getTerm();

    long getTextColor();
}
