/*
 * Keeps the view ids of the native ad templates as static fields, so the code that binds an ad to
 * a template looks each view up by one shared name.
 */
package network;

import com.pritevik.bloodpressure.bloodsugartracking.R;

/**
 * View ids inside the native ad templates.
 */
public abstract class ViewIds {
    public static int adLabel = R.id.ad_label;
    public static int advertiser = R.id.ad_advertiser;
    public static int body = R.id.ad_body;
    public static int callToAction = R.id.ad_call_to_action;
    public static int headline = R.id.ad_headline;
    /**
     * Each field maps to its view, for example icon to ad_app_icon.
     */
    public static int icon = R.id.ad_app_icon;
    public static int media = R.id.ad_media;
    public static int price = R.id.ad_price;
    public static int starRating = R.id.ad_stars;
}
