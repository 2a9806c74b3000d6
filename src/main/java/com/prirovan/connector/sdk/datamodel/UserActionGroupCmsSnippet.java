/*
 * Single-string counterpart of CmsSnippet: one parameter value, null until set outside the class
 * and printed through ModelPrinter. UserGroupActions holds it as its cms_snippet.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class UserActionGroupCmsSnippet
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
        // Returns one string, not an array, so code that handles both snippet types must branch on
        // the type.
        return this.parameter;
    }
}
