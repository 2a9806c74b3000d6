/*
 * Describes a product by a name and a product string. It lists related entitlements as plain
 * strings and holds Store entries that carry prices and validity bounds. All four fields start
 * null, and none is written by this class.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Product
{
    /**
     * Plain strings rather than Entitlement objects; this class does not resolve them.
     */
    private String[] entitlements;
    private String name;
    private String product;
    private Store[] stores;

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
    public String[] getEntitlements()
    {
        return this.entitlements;
    }
    public String getName()
    {
        return this.name;
    }
    public String getProduct()
    {
        return this.product;
    }
    public Store[] getStores()
    {
        return this.stores;
    }
}
