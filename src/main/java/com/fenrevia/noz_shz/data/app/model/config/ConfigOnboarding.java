package com.fenrevia.noz_shz.data.app.model.config;

/**
 * Texts of one onboarding page. push is the text of the push permission page.
 */
public class ConfigOnboarding {
    public String title;
    public String text;
    public String button;
    public String link;
    public String push;
}
