package com.fenrevia.noz_shz.data.app.model.resort;

import java.util.List;

/**
 * One block of a teaser list as the content backend sends it: an id, a heading (may be empty) and
 * its articles in order.
 */
public class Ressort {
    public String id;
    public String title;
    public List<Article> articles;
}
