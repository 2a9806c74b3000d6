package com.fenrevia.noz_shz.data.api.model.search;

import com.fenrevia.noz_shz.data.api.model.resort.ApiRessort;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of a search request: the hits grouped into ressorts, {"ressorts": [...]}.
 */
public class ApiSearch {
    @Expose
    @SerializedName("ressorts")
    public List<ApiRessort> ressorts;
}
