/*
 * Common contract for the article enums: a name plus integer ids for an image, a title and
 * content.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model;

public interface Article {
    int getContentId();

    int getImageId();

    String getName();

    int getTitleId();
}
