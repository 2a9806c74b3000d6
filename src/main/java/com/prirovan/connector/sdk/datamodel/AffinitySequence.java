/*
 * Associates an id with an ordered array of string values and prints both through ModelPrinter.
 * The class never sets either field itself.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class AffinitySequence
{
    private String id;
    private String[] values;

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
    public String[] getValues()
    {
        // The array reference is shared with the caller and may be null or empty, so check both
        // before indexing into it.
        return this.values;
    }
}
