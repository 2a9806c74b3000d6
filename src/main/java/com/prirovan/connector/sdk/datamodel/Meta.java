/*
 * Carries one type string and prints it through ModelPrinter. The class never assigns the field,
 * so it is null unless set from outside.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Meta
{
    private String type;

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
    public String getType()
    {
        // No enum or set of allowed values is defined here, so comparing this value is up to
        // callers.
        return this.type;
    }
}
