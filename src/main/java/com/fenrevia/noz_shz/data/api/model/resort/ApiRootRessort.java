package com.fenrevia.noz_shz.data.api.model.resort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of a ressort list (or ticker) request: {"ressorts": [...]}.
 */
public class ApiRootRessort {
    @Expose
    @SerializedName("ressorts")
    public List<ApiRessort> ressorts;
}
