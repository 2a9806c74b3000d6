/*
 * Pairs an ActionGroupAdServer with a CmsSnippet, each reached through its own getter. The class
 * has no setters and no constructor, so both parts stay null until assigned from outside.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ActionGroup
{
    private ActionGroupAdServer ad_server;
    private CmsSnippet cms_snippet;

    /******************************************************************/
    /*******************   Helper Methods   ***************************/
    /******************************************************************/
    @Override
    public String toString()
    {
        // Output comes entirely from ModelPrinter, so the nested parts print however that utility
        // handles them.
        return ModelPrinter.printCompleteObject(this);
    }

    /******************************************************************/
    /*******************   Getters   **********************************/
    /******************************************************************/
    public ActionGroupAdServer getAd_server()
    {
        return this.ad_server;
    }
    public CmsSnippet getCms_snippet()
    {
        return this.cms_snippet;
    }
}
