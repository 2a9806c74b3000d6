/*
 * A free-form id/value pair of strings. ContainedProduct and Store keep arrays of these. Either
 * string may be null, and nothing here checks that ids are unique within such an array.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class CustomField
{
    private String id;
    private String value;

    /******************************************************************/
    /*******************   Helper Methods   ***************************/
    /******************************************************************/
    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }

    /******************************************************************/
    /*******************   Getters   **********************************/
    /******************************************************************/
    public String getId()
    {
        return this.id;
    }
    public String getValue()
    {
        // Returned exactly as stored, with no trimming or parsing.
        return this.value;
    }
}
