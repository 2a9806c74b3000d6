/*
 * Wraps one array of parameter strings and prints itself through ModelPrinter. The array is null
 * until something outside this class sets it.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ActionGroupAdServer
{
    private String[] parameters;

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
    public String[] getParameters()
    {
        // Returns the stored array itself, not a copy, so a caller that changes an element changes
        // this object too.
        return this.parameters;
    }
}
