package com.fenrevia.noz_shz.data.app.model.config;

/**
 * Layout switches. ressortHeadlineVersion below 2 shows ressort headings as HeaderItem, otherwise
 * as TitleItem.
 */
public class Layout {
    public int ressortHeadlineVersion;
}
