/*
 * Carries one parameter string, unlike ActionGroupAdServer, which holds an array. The value is
 * null unless assigned outside this class, and toString defers to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class AdServer
{
    private String parameter;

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
    public String getParameter()
    {
        // Null is returned as it is; no default is substituted.
        return this.parameter;
    }
}
