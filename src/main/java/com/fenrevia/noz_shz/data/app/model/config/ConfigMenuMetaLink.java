package com.fenrevia.noz_shz.data.app.model.config;

/**
 * A link at the foot of the drawer menu (imprint, privacy, ...).
 */
public class ConfigMenuMetaLink {
    public String id;
    public String title;
    public String url;
    public String trackingName;
    /**
     * For the "feedback" link: the address(es) (';'-separated), subject and cc of the mail.
     */
    public String mail;
    public String subject;
    public String cc;
}
