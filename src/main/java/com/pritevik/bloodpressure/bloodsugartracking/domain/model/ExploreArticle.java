/*
 * Enumerates links to external health information pages. Each constant bundles an image id, a
 * title id, a content id and the web address the entry points to. Besides the shared Article
 * getters, getUrl returns that address. getName returns the constant's declared identifier, and
 * getEntries returns the six constants, built once in declaration order.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model;

import app.navigation.actions.DrawableRes;
import app.navigation.actions.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExploreArticle implements Article {
    /**
     * The fourth argument is the page address; the first three are ids in the same order the other
     * Article enums use.
     */
    MayoClinic(
        DrawableRes.exploreMayoClinicImage,
        ResourceIds.mayoClinicTitle,
        ResourceIds.mayoClinicContent,
        "https://www.mayoclinic.org/diseases-conditions/diabetes/symptoms-causes/syc-20371444"
    ),
    WHO(
        DrawableRes.exploreWhoImage,
        ResourceIds.whoTitle,
        ResourceIds.whoContent,
        "https://www.who.int/news-room/fact-sheets/detail/diabetes"
    ),
    HeartOrg(
        DrawableRes.exploreHeartOrgImage,
        ResourceIds.heartOrgTitle,
        ResourceIds.heartOrgContent,
        "https://www.heart.org/en/health-topics/high-blood-pressure/understanding-blood-pressure-readings"
    ),
    DiabetesJournals(
        DrawableRes.exploreDiabetesJournalsImage,
        ResourceIds.diabetesJournalsTitle,
        ResourceIds.diabetesJournalsContent,
        "https://diabetesjournals.org/"
    ),
    NIH(
        DrawableRes.exploreNihImage,
        ResourceIds.nihTitle,
        ResourceIds.nihContent,
        "https://www.niddk.nih.gov/health-information/diabetes"
    ),
    CDC(
        DrawableRes.exploreCdcImage,
        ResourceIds.cdcTitle,
        ResourceIds.cdcContent,
        "https://www.cdc.gov/diabetes/index.html"
    );

    /**
     * Built once from values(), so callers get one shared list of the six entries in declaration
     * order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int imageId;
    private final int titleId;
    private final int contentId;
    /**
     * Absolute https address kept as a plain string; nothing here parses or checks it.
     */
    private final String url;

    /**
     * Unlike the other Article enums, this constructor takes a fourth argument, the address, after
     * the three ids.
     */
    ExploreArticle(int imageId, int titleId, int contentId, String url) {
        this.imageId = imageId;
        this.titleId = titleId;
        this.contentId = contentId;
        this.url = url;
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

    @Override
    public String getName() {
        return name();
    }

    @Override
    public int getTitleId() {
        return titleId;
    }

    /**
     * Declared only on this enum and not on Article, so a caller holding the interface type has to
     * use ExploreArticle to read the address.
     */
    public final String getUrl() {
        return url;
    }
}
