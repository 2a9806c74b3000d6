package com.fenrevia.noz_shz.data.app.model.resort;

/**
 * A label shown on a teaser (e.g. "Exklusiv"); only its title is shown.
 */
public class ArticleLabel {
    public String title;
}
