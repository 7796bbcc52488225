/*
 * Enumerates the four heart rate articles. Each stores an image id, a title id and a content id
 * from shared resource constants, and the Article getters return them unchanged. getEntries
 * returns a cached list of the constants in declaration order.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model;

import app.navigation.actions.DrawableRes;
import app.navigation.actions.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HeartRateArticle implements Article {
    Article1(
        DrawableRes.heartRateArticle1Image,
        ResourceIds.heartRateArticle1Title,
        ResourceIds.heartRateArticle1Content
    ),
    Article2(
        DrawableRes.heartRateArticle2Image,
        ResourceIds.heartRateArticle2Title,
        ResourceIds.heartRateArticle2Content
    ),
    Article3(
        DrawableRes.heartRateArticle3Image,
        ResourceIds.heartRateArticle3Title,
        ResourceIds.heartRateArticle3Content
    ),
    Article4(
        DrawableRes.heartRateArticle4Image,
        ResourceIds.heartRateArticle4Title,
        ResourceIds.heartRateArticle4Content
    );

    /**
     * Built once from values() during class initialisation and shared by every getEntries call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int imageId;
    private final int titleId;
    private final int contentId;

    /**
     * Expects image, title, content in that order; the ints are not checked against each other.
     */
    HeartRateArticle(int imageId, int titleId, int contentId) {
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
     * Returns Enum.name(), for example "Article2", not a display title.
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
