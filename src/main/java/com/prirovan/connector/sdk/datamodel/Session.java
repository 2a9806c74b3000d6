/*
 * Bundles a session's id, creation time, remember_me flag and tracking_id with its User and
 * MasterData, and prints all of it through ModelPrinter. Object fields are null until set from
 * outside, while remember_me is primitive and defaults to false.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Date;

public class Session
{
    private Date created;
    private String id;
    private MasterData masterdata;
    /**
     * Because this is a primitive boolean, an unset flag cannot be told apart from an explicit
     * false.
     */
    private boolean remember_me;
    private String tracking_id;
    private User user;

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
    public Date getCreated()
    {
        // Returns the mutable Date itself, so calling setTime on it changes this session's stored
        // time.
        return this.created;
    }
    public String getId()
    {
        return this.id;
    }
    public MasterData getMasterdata()
    {
        return this.masterdata;
    }
    public String getTracking_id()
    {
        return this.tracking_id;
    }
    public User getUser()
    {
        return this.user;
    }
    public boolean isRemember_me()
    {
        return this.remember_me;
    }
}
