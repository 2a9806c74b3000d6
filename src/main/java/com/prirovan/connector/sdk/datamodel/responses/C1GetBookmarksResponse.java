package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Model for a get bookmarks response
 */
public class C1GetBookmarksResponse {
    /**
     * No constructor or setter assigns these fields, so they keep their defaults (null strings,
     * timestamp 0) unless filled from outside this class; keep the names in step with whatever
     * fills them.
     */
    private String user_id;
    private String cms_id;
    private String site;
    private String store_id;
    /**
     * A primitive long, so an absent timestamp reads as 0, never null.
     */
    private long timestamp;

    @Override
    public String toString() {
        // Delegates to ModelPrinter with the whole instance rather than listing fields here.
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * Returns the CMS ID
     *
     * @return CMS ID
     */
    public String getCms_id() {
        return cms_id;
    }

    /**
     * Returns the Site
     *
     * @return Site
     */
    public String getSite() {
        return site;
    }

    /**
     * Returns the Store ID
     *
     * @return Store ID
     */
    public String getStore_id() {
        return store_id;
    }

    /**
     * Returns the timestamp
     *
     * @return timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the User ID
     *
     * @return User ID
     */
    public String getUser_id() {
        return user_id;
    }
}
