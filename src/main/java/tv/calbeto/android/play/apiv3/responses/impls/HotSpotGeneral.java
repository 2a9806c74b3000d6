/*
 * Gson mapping for the "general" section of a hotspot: placement, type, link text and a validity
 * range. Numeric fields are boxed Integers, so a key missing from the JSON reads back as null
 * rather than 0. A caller that unboxes a getter result into an int gets a NullPointerException in
 * that case.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

public class HotSpotGeneral {
    @SerializedName("anchor")
    private String anchor;
    @SerializedName("autopos")
    private Integer autopos;
    /**
     * The JSON key is upper-case "ID", unlike the other keys, so renaming the field is safe but
     * changing this annotation breaks parsing.
     */
    @SerializedName("ID")
    private Integer id;
    @SerializedName("isAuto")
    private Integer isAuto;
    @SerializedName("link")
    private String link;
    @SerializedName("maxw")
    private Integer maxw;
    @SerializedName("posx")
    private Integer posx;
    @SerializedName("posy")
    private Integer posy;
    @SerializedName("showthumb")
    private Integer showthumb;
    @SerializedName("text")
    private String text;
    @SerializedName("textadd")
    private String textadd;
    @SerializedName("type")
    private String type;
    @SerializedName("validfrom")
    private Integer validfrom;
    @SerializedName("validto")
    private Integer validto;

    /**
     * Boxes the int arguments. For example, new HotSpotGeneral("x", 5, 20, "t", 1, 7) gives
     * validfrom 5, validto 20, autopos 1 and id 7. Anchor, isAuto, link, maxw, posx, posy,
     * showthumb and textadd all remain null.
     */
    public HotSpotGeneral(String text, int validfrom, int validto, String type, int autopos, int id) {
        this.text = text;
        this.validfrom = Integer.valueOf(validfrom);
        this.validto = Integer.valueOf(validto);
        this.type = type;
        this.autopos = Integer.valueOf(autopos);
        this.id = Integer.valueOf(id);
    }

    /**
     * No-argument constructor used when Gson builds the object; every field starts null.
     */
    public HotSpotGeneral() {
    }

    public String getAnchor() {
        return this.anchor;
    }

    public Integer getAutopos() {
        return this.autopos;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getIsAuto() {
        return this.isAuto;
    }

    public String getLink() {
        return this.link;
    }

    public Integer getMaxw() {
        return this.maxw;
    }

    public Integer getPosx() {
        return this.posx;
    }

    public Integer getPosy() {
        return this.posy;
    }

    public Integer getShowthumb() {
        return this.showthumb;
    }

    public String getText() {
        return this.text;
    }

    public String getTextadd() {
        return this.textadd;
    }

    public String getType() {
        return this.type;
    }

    public Integer getValidfrom() {
        return this.validfrom;
    }

    public Integer getValidto() {
        return this.validto;
    }
}
