package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Model for a read documents response. Nothing in this class writes the fields, so unfilled
 * strings stay null and timestamp stays 0.
 */
public class C1GetUserReadDocumentsResponse {

    private String cms_id;
    private String site;
    private long timestamp;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * Get the cms_id
     *
     * @return cms_id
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
     * Returns the timestamp
     *
     * @return timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }
}
