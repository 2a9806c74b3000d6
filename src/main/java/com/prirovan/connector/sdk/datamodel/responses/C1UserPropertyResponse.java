package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Model for a single user property. Name and value are kept as plain strings with no conversion or
 * check. No code here assigns the fields, so missing ones read as null.
 */
public class C1UserPropertyResponse {

    private String user_id;
    private String name;
    private String value;
    private String store_id;
    private String tracking_id;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * Returns the Name
     *
     * @return Name
     */
    public String getName() {
        return name;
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
     * Returns the Tracking ID
     *
     * @return Tracking ID
     */
    public String getTracking_id() {
        return tracking_id;
    }

    /**
     * Returns the User ID
     *
     * @return User ID
     */
    public String getUser_id() {
        return user_id;
    }

    /**
     * Returns the Value
     *
     * @return Value
     */
    public String getValue() {
        return value;
    }

}
