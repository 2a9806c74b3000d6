/*
 * Gson-mapped article record with factory methods for partly filled instances and helpers that
 * turn its string fields into arrays, numbers and a logo URL. The factories set only the id, the
 * link and optionally the paid flag. getEmptyArticle sets only the id, and isEmpty then detects
 * such an instance by its missing link.
 */
package com.fenrevia.noz_shz.data.app.model.resort;

import app.support.AppUtils;

import com.google.gson.annotations.SerializedName;
import com.fenrevia.noz_shz.data.app.model.config.SubBrands;

import java.util.List;

import app.di.UrlUtils;

public class Article {
    public String article_iabCategory;
    public String article_keywords;
    public String category;
    public String article_containerId;
    public String article_cuId;
    public Boolean paid;
    public String image;
    /**
     * Gson maps the JSON key to this field because a Java identifier cannot start with a digit.
     */
    @SerializedName("3qDataId")
    public String threeQdataId;
    public String logo;
    public List<ArticleLabel> labels;
    public String title;
    public String subtitle;
    public String teaser;
    public String pubDate;
    public String shareLink;
    public String ampLink;
    public int articleId;
    public String imageSmall;
    public String lastModifiedDate;
    public String updateTime;
    public String type;
    public Boolean withLogo;
    public String froomle_request_id;

    public String froomle_version;
    public String froomle_user_group;
    public String article_length;

    public static Article createArticle(String ampLink) {
        Article article = new Article();
        article.articleId = AppUtils.parseLastNumber(ampLink);
        article.ampLink = ampLink;
        return article;
    }

    public static Article createArticle(String ampLink, boolean paid) {
        Article article = new Article();
        article.articleId = AppUtils.parseLastNumber(ampLink);
        article.ampLink = ampLink;
        article.paid = paid;
        return article;
    }

    public static Article createNonArticle(String ampLink) {
        Article article = new Article();
        // The id is the link's String.hashCode, which can be negative and can coincide for
        // different links.
        article.articleId = ampLink.hashCode();
        article.ampLink = ampLink;
        return article;
    }

    public static Article getEmptyArticle(int articleId) {
        Article article = new Article();
        article.articleId = articleId;
        return article;
    }

    /**
     * Returns an empty string when withLogo is false, when UrlUtils.subBrands is not set, or for a
     * site other than the four listed. site must not be null, because switching on a null String
     * throws NullPointerException.
     */
    public static String getLogoUrl(boolean withLogo, String site) {

        SubBrands subBrands = UrlUtils.subBrands;

        if (!withLogo || subBrands == null) {
            return "";
        }
        switch (site) {
            case "xl":
                return subBrands.getXl();
            case "neo":
                return subBrands.getNeo();
            case "kiwi":
                return subBrands.getKiwi();
            case "klima":
                return subBrands.getKlima();
            default:
                return "";
        }
    }

    public String[] getCategoryAsArray() {
        if (category != null) {
            // String.split drops trailing empty pieces and does not trim, so "a, b," gives ["a", "
            // b"].
            return category.split(",");
        } else {
            return new String[]{};
        }
    }

    public String[] getKeywordsAsArray() {
        if (article_keywords != null) {
            return article_keywords.split(",");
        } else {
            return new String[]{};
        }
    }

    public boolean isEmpty() {
        return this.ampLink == null;
    }

    public int getLengthAsInt() {
        try {
            // Any parse failure, including a null value or a non-numeric one such as "12a", yields
            // 0.
            return Integer.parseInt(this.article_length);
        } catch (Exception e) {
            return 0;
        }
    }
}
