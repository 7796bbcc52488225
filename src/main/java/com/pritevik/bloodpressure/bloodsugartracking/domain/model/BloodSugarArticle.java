/*
 * Enumerates the blood sugar articles as seven constants, each holding an image id, a title id and
 * a content id from shared resource constants. The Article getters return the stored ids
 * unchanged, and getName returns the declared identifier. getEntries returns a cached list of the
 * constants in declaration order.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model;

import app.navigation.actions.DrawableRes;
import app.navigation.actions.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BloodSugarArticle implements Article {
    /**
     * Numbering jumps from Article2 to Article7. getName exposes these identifiers, so keep them
     * stable if anything stores or compares them.
     */
    Article1(
        DrawableRes.bloodSugarArticle1Image,
        ResourceIds.bloodSugarArticle1Title,
        ResourceIds.bloodSugarArticle1Content
    ),
    Article2(
        DrawableRes.bloodSugarArticle2Image,
        ResourceIds.bloodSugarArticle2Title,
        ResourceIds.bloodSugarArticle2Content
    ),
    Article7(
        DrawableRes.bloodSugarArticle7Image,
        ResourceIds.bloodSugarArticle7Title,
        ResourceIds.bloodSugarArticle7Content
    ),
    Article8(
        DrawableRes.bloodSugarArticle8Image,
        ResourceIds.bloodSugarArticle8Title,
        ResourceIds.bloodSugarArticle8Content
    ),
    Article9(
        DrawableRes.bloodSugarArticle9Image,
        ResourceIds.bloodSugarArticle9Title,
        ResourceIds.bloodSugarArticle9Content
    ),
    Article10(
        DrawableRes.bloodSugarArticle10Image,
        ResourceIds.bloodSugarArticle10Title,
        ResourceIds.bloodSugarArticle10Content
    ),
    Article11(
        DrawableRes.bloodSugarArticle11Image,
        ResourceIds.bloodSugarArticle11Title,
        ResourceIds.bloodSugarArticle11Content
    );

    /**
     * Created once at class initialisation from values(), so every getEntries call shares one list
     * in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int imageId;
    private final int titleId;
    private final int contentId;

    /**
     * Parameter order is image, title, content. All are ints, so a misordered argument in a
     * constant would compile without error.
     */
    BloodSugarArticle(int imageId, int titleId, int contentId) {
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
     * Returns Enum.name(), such as "Article9", not text resolved from the title id.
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
