package com.fenrevia.noz_shz.data.app.model.config;

/**
 * An embedded page placed into the home teaser list at teaser position pos. ratio is the
 * width/height ratio as text, a decimal comma allowed ("1,5").
 */
public class Iframe {
    public int pos;
    public String src;
    public String ratio;

    @Override
    public String toString() {
        return "Iframe{pos=" + pos + ", src='" + src + "', ratio='" + ratio + "'}";
    }
}
