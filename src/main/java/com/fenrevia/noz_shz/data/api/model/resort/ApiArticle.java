/*
 * A Gson model of one article from the content backend, with no logic of its own. Each field takes
 * the JSON key named in its SerializedName. A key missing from the JSON leaves the field at its
 * Java default: null for strings, lists and boxed values, and 0 for the int id.
 */
package com.fenrevia.noz_shz.data.api.model.resort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One article (teaser) as the content backend sends it. The keys are the ones the app model
 * Article is read with; ArticleTransformer turns it into an Article.
 */
public class ApiArticle {
    /**
     * A primitive int, so a missing key gives 0 rather than null.
     */
    @Expose
    @SerializedName("articleId")
    public int articleId;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("subtitle")
    public String subtitle;
    @Expose
    @SerializedName("teaser")
    public String teaser;
    @Expose
    @SerializedName("category")
    public String category;
    /**
     * Both image addresses are kept as sent, and either may be null.
     */
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("imageSmall")
    public String imageSmall;
    @Expose
    @SerializedName("logo")
    public String logo;
    /**
     * Boxed, so a missing key stays null rather than false.
     */
    @Expose
    @SerializedName("withLogo")
    public Boolean withLogo;
    /**
     * Null when the key is missing; each entry carries only a title.
     */
    @Expose
    @SerializedName("labels")
    public List<ApiArticleLabel> labels;
    /**
     * The three dates are kept as the text sent, and nothing here parses them.
     */
    @Expose
    @SerializedName("pubDate")
    public String pubDate;
    @Expose
    @SerializedName("lastModifiedDate")
    public String lastModifiedDate;
    @Expose
    @SerializedName("updateTime")
    public String updateTime;
    @Expose
    @SerializedName("shareLink")
    public String shareLink;
    @Expose
    @SerializedName("ampLink")
    public String ampLink;
    /**
     * Boxed: an absent key stays null, and freemium instances then use the paywall default.
     */
    @Expose
    @SerializedName("paid")
    public Boolean paid;
    /**
     * The JSON key begins with a digit, so the field has a different Java name;
     * PlaylistItemArticleMetadata maps the same key the same way.
     */
    @Expose
    @SerializedName("3qDataId")
    public String threeQdataId;
    /**
     * The article_ fields keep the backend's key spelling, and every value is read as a string.
     */
    @Expose
    @SerializedName("article_iabCategory")
    public String article_iabCategory;
    @Expose
    @SerializedName("article_keywords")
    public String article_keywords;
    @Expose
    @SerializedName("article_containerId")
    public String article_containerId;
    @Expose
    @SerializedName("article_cuId")
    public String article_cuId;
    @Expose
    @SerializedName("article_length")
    public String article_length;
    /**
     * The three Froomle values are kept as strings exactly as the backend sends them.
     */
    @Expose
    @SerializedName("froomle_request_id")
    public String froomle_request_id;
    @Expose
    @SerializedName("froomle_version")
    public String froomle_version;
    @Expose
    @SerializedName("froomle_user_group")
    public String froomle_user_group;

    /**
     * Gson reads each entry of labels into one of these; only the title key is taken.
     */
    public static class ApiArticleLabel {
        @Expose
        @SerializedName("title")
        public String title;
    }
}
