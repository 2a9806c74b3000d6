/*
 * Describes one entry of Store's contained_products array: a product id, a description, a price
 * and any custom id/value fields. The price is a boxed Long, so a missing value reads as null
 * rather than zero.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ContainedProduct
{
    private CustomField[] custom_fields;
    private String description;
    private Long price;
    private String product_id;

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
    public CustomField[] getCustom_fields()
    {
        return this.custom_fields;
    }
    public String getDescription()
    {
        return this.description;
    }
    public Long getPrice()
    {
        // Unboxing this into a long throws NullPointerException when the price was never set.
        return this.price;
    }
    public String getProduct_id()
    {
        return this.product_id;
    }
}
