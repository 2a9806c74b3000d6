/*
 * Mirrors ActionGroup, but its two parts, an AdServer and a UserActionGroupCmsSnippet, each hold
 * one string rather than an array. Both references stay null until assigned from outside.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class UserGroupActions
{
    private AdServer ad_server;
    private UserActionGroupCmsSnippet cms_snippet;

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
    public AdServer getAd_server()
    {
        // Null when no ad server part was set, so check it before reading its parameter.
        return this.ad_server;
    }
    public UserActionGroupCmsSnippet getCms_snippet()
    {
        return this.cms_snippet;
    }
}
