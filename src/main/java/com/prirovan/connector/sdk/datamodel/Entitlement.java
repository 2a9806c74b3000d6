/*
 * Ties an entitlement_id and a store_id to an array of C1Element objects, each holding one
 * element_id. Product keeps its entitlements as a plain String array, not as objects of this
 * class.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Entitlement
{
    private C1Element[] elements;
    private String entitlement_id;
    private String store_id;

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
    public C1Element[] getElements()
    {
        // The elements array is returned by reference and may be null.
        return this.elements;
    }
    public String getEntitlement_id()
    {
        return this.entitlement_id;
    }
    public String getStore_id()
    {
        return this.store_id;
    }
}
