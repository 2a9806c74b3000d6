package com.fenrevia.noz_shz.data.app.model.search;

import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.List;

/**
 * A search result: the hits grouped into ressorts like a teaser list.
 */
public class Search {
    public List<Ressort> ressorts;
}
