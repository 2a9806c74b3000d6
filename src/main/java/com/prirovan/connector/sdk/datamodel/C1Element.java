/*
 * Holds a single element_id string and prints it through ModelPrinter; Entitlement keeps an array
 * of these. The id is null until something outside this class sets it.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1Element
{
    private String element_id;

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
    public String getElement_id()
    {
        // Returns the id unchanged, including null.
        return this.element_id;
    }
}
