/*
 * Enumerates the blood pressure articles. Each constant stores an image id, a title id and a
 * content id taken from shared resource constants. The constructor stores those ids once, and the
 * Article getters only return them. getName returns the constant's declared identifier. getEntries
 * exposes a list of the constants, built once in declaration order.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model;

import app.navigation.actions.DrawableRes;
import app.navigation.actions.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BloodPressureArticle implements Article {
    /**
     * The numbering has gaps: there are no constants for 2, 5, 8 or 9. getName returns these
     * identifiers exactly as written, so renaming a constant changes what callers receive.
     */
    Article1(
        DrawableRes.bloodPressureArticle1Image,
        ResourceIds.bloodPressureArticle1Title,
        ResourceIds.bloodPressureArticle1Content
    ),
    Article3(
        DrawableRes.bloodPressureArticle3Image,
        ResourceIds.bloodPressureArticle3Title,
        ResourceIds.bloodPressureArticle3Content
    ),
    Article4(
        DrawableRes.bloodPressureArticle4Image,
        ResourceIds.bloodPressureArticle4Title,
        ResourceIds.bloodPressureArticle4Content
    ),
    Article6(
        DrawableRes.bloodPressureArticle6Image,
        ResourceIds.bloodPressureArticle6Title,
        ResourceIds.bloodPressureArticle6Content
    ),
    Article7(
        DrawableRes.bloodPressureArticle7Image,
        ResourceIds.bloodPressureArticle7Title,
        ResourceIds.bloodPressureArticle7Content
    ),
    Article10(
        DrawableRes.bloodPressureArticle10Image,
        ResourceIds.bloodPressureArticle10Title,
        ResourceIds.bloodPressureArticle10Content
    ),
    Article11(
        DrawableRes.bloodPressureArticle11Image,
        ResourceIds.bloodPressureArticle11Title,
        ResourceIds.bloodPressureArticle11Content
    ),
    Article12(
        DrawableRes.bloodPressureArticle12Image,
        ResourceIds.bloodPressureArticle12Title,
        ResourceIds.bloodPressureArticle12Content
    );

    /**
     * Built from values() when the enum class initialises. getEntries therefore hands back the
     * same ordered list on every call instead of copying the array each time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int imageId;
    private final int titleId;
    private final int contentId;

    /**
     * Arguments are image, title, content, in that order. The constant declarations above must
     * pass them in this order, because all three are plain ints and a swap would still compile.
     */
    BloodPressureArticle(int imageId, int titleId, int contentId) {
        this.imageId = imageId;
        this.titleId = titleId;
        this.contentId = contentId;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @Override
    public int getContentId() {
        return contentId;
    }

    @Override
    public int getImageId() {
        return imageId;
    }

    /**
     * Returns Enum.name(), for example "Article3". This is the code identifier; the readable title
     * comes from getTitleId.
     */
    @Override
    public String getName() {
        return name();
    }

    @Override
    public int getTitleId() {
        return titleId;
    }
}
