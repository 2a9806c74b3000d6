/*
 * Describes an offer by id, name, description and source text, plus an array of Store entries.
 * Each Store carries its own price and validity bounds. All five fields start null and are only
 * read here, never written.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ApiOffer
{
    private String description;
    private String name;
    private String offer_id;
    private String source;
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
    public String getDescription()
    {
        return this.description;
    }
    public String getName()
    {
        return this.name;
    }
    public String getOffer_id()
    {
        return this.offer_id;
    }
    public String getSource()
    {
        return this.source;
    }
    public Store[] getStores()
    {
        // Hands back the internal Store array, so edits made through it reach this offer.
        return this.stores;
    }
}
