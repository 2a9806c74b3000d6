/*
 * Holds one recommendation entry: CMS id, target type, title, kicker, text, link URL, teaser image
 * URL and entitlement. It declares no constructor or setters, so no code in this class assigns
 * these fields. Each value is exposed read-only through its getter, and toString hands the whole
 * object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Model for a single recommendation item
 */
public class RecommendationItem {
    private String cms_id;
    private String target_type;
    private String title;
    private String kicker;
    private String text;
    private String link_url;
    private String teaser_image_url;
    private String entitlement;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    public String getCms_id() {
        return cms_id;
    }

    public String getEntitlement() {
        return entitlement;
    }

    public String getKicker() {
        return kicker;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getTeaser_image_url() {
        return teaser_image_url;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

}
