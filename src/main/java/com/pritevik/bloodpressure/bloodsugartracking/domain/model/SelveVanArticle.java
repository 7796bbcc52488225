/*
 * Enumerates the three SelveVan articles. Each holds an image id, a title id and a content id from
 * shared resource constants, and the Article getters return those stored ids. getEntries returns a
 * list of the constants, built once in declaration order.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model;

import app.navigation.actions.DrawableRes;
import app.navigation.actions.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SelveVanArticle implements Article {
    Article1(
        DrawableRes.selveVanArticle1Image,
        ResourceIds.selveVanArticle1Title,
        ResourceIds.selveVanArticle1Content
    ),
    Article2(
        DrawableRes.selveVanArticle2Image,
        ResourceIds.selveVanArticle2Title,
        ResourceIds.selveVanArticle2Content
    ),
    Article3(
        DrawableRes.selveVanArticle3Image,
        ResourceIds.selveVanArticle3Title,
        ResourceIds.selveVanArticle3Content
    );

    /**
     * Built once from values(), so repeated getEntries calls return the same ordered list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int imageId;
    private final int titleId;
    private final int contentId;

    SelveVanArticle(int imageId, int titleId, int contentId) {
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
     * Returns the declared identifier through Enum.name(), for example "Article1". The display
     * title is reached through getTitleId.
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
