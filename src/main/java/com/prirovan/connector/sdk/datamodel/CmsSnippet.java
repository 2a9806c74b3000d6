/*
 * Has the same shape as ActionGroupAdServer: one nullable array of parameter strings, printed
 * through ModelPrinter. ActionGroup holds one of these, while UserGroupActions uses the
 * single-string UserActionGroupCmsSnippet instead.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class CmsSnippet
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
        // Shares the array reference with the caller rather than copying it.
        return this.parameters;
    }
}
