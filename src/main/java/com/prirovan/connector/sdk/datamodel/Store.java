/*
 * Describes one store entry: an id, a price, validity bounds, related product id strings,
 * contained product details, custom fields and a Detail object. ApiOffer and Product each hold
 * arrays of these. Nothing in the class writes the fields.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Store
{
    private ContainedProduct[] contained_products;
    private CustomField[] custom_fields;
    private Detail details;
    /**
     * A primitive float defaults to 0.0, so an unset price reads as zero. A float also cannot hold
     * every decimal amount exactly; for example, 0.1f is stored as about 0.100000001.
     */
    private float price;
    private String[] products;
    private String store_id;
    /**
     * valid_from and valid_to are boxed Longs, so a missing bound is null; the class compares
     * neither against the current time.
     */
    private Long valid_from;
    private Long valid_to;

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
    public ContainedProduct[] getContained_products()
    {
        return this.contained_products;
    }
    public CustomField[] getCustom_fields()
    {
        return this.custom_fields;
    }
    public Detail getDetails()
    {
        return this.details;
    }
    public float getPrice()
    {
        return this.price;
    }
    public String[] getProducts()
    {
        return this.products;
    }
    public String getStore_id()
    {
        return this.store_id;
    }
    public Long getValid_from()
    {
        return this.valid_from;
    }
    public Long getValid_to()
    {
        return this.valid_to;
    }
}
