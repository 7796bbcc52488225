/*
 * Sorts blood pressure tags into six groups, each with a title id from shared resources. getTags
 * switches on the receiving constant and returns that group's fixed list of BloodPressureTag
 * values, in the order written. getEntries returns the group constants, built once in declaration
 * order.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure;

import java.util.List;



import app.navigation.actions.ResourceIds;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BloodPressureTagGroup {
    Time(ResourceIds.time),
    MeasurementPoint(ResourceIds.measurement_point),
    Dietary(ResourceIds.dietary),
    /**
     * This group's title uses the bloodPressureWithoutUnit id rather than an id named after the
     * group.
     */
    Status(ResourceIds.bloodPressureWithoutUnit),
    Medication(ResourceIds.medication),
    Position(ResourceIds.position);

    /**
     * Created once at class initialisation, so every getEntries call shares one ordered list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int titleId;

    BloodPressureTagGroup(int titleId) {
        this.titleId = titleId;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Builds a new list on each call from a fresh array. The list has a fixed size: its elements
     * can be replaced but not added or removed, and changing it does not affect the group.
     */
    public final List<BloodPressureTag> getTags() {
        List<BloodPressureTag> list;
        // Every group constant has a case below. If a new constant is added without a case,
        // getTags throws NoWhenBranchMatchedException at runtime; the compiler does not catch it.
        switch (this) {
            case Time:
                // Example: Time.getTags() returns six tags, pairing before and after for
                // breakfast, lunch and dinner, starting with BeforeBreakfast and ending with
                // AfterDinner.
                list = CollectionsKt.listOf(new BloodPressureTag[]{
                    BloodPressureTag.BeforeBreakfast,
                    BloodPressureTag.AfterBreakfast,
                    BloodPressureTag.BeforeLunch,
                    BloodPressureTag.AfterLunch,
                    BloodPressureTag.BeforeDinner,
                    BloodPressureTag.AfterDinner,
                });
                break;
            case MeasurementPoint:
                // Three tags; RightHand comes before LeftHand, which is the order callers receive.
                list = CollectionsKt.listOf(new BloodPressureTag[]{
                    BloodPressureTag.RightHand,
                    BloodPressureTag.LeftHand,
                    BloodPressureTag.Chest,
                });
                break;
            case Dietary:
                list = CollectionsKt.listOf(new BloodPressureTag[]{
                    BloodPressureTag.Alcohol,
                    BloodPressureTag.Caffein,
                    BloodPressureTag.Salt,
                    BloodPressureTag.Nicotine,
                });
                break;
            case Status:
                // Four tags, starting with Normal; a tag can appear only in the groups whose case
                // lists it.
                list = CollectionsKt.listOf(new BloodPressureTag[]{
                    BloodPressureTag.Normal,
                    BloodPressureTag.Rest,
                    BloodPressureTag.Active,
                    BloodPressureTag.Stress,
                });
                break;
            case Medication:
                // The smallest group, with two tags: BeforeMedication, then AfterMedication.
                list = CollectionsKt.listOf(new BloodPressureTag[]{
                    BloodPressureTag.BeforeMedication,
                    BloodPressureTag.AfterMedication,
                });
                break;
            case Position:
                list = CollectionsKt.listOf(new BloodPressureTag[]{
                    BloodPressureTag.Sitting,
                    BloodPressureTag.Lying,
                    BloodPressureTag.Standing,
                });
                break;
            default:
                // Reached only for a constant with no case above. The exception type matches the
                // one an exhaustive Kotlin when throws.
                throw new NoWhenBranchMatchedException();
        }
        return list;
    }

    /**
     * Returns the resource id passed to the constructor, for example ResourceIds.time for Time.
     */
    public final int getTitleId() {
        return titleId;
    }
}
