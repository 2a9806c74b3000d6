package com.fenrevia.noz_shz.data.api.model.resort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One block of a teaser list: id, heading and its articles.
 */
public class ApiRessort {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("articles")
    public List<ApiArticle> articles;
}
