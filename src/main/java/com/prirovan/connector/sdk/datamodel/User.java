/*
 * Holds a user's id, login, login_alias and state as strings, printed through ModelPrinter;
 * Session embeds one. Every field is null until set from outside, and state is free text with no
 * allowed values defined here.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class User
{
    private String id;
    private String login;
    private String login_alias;
    private String state;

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
    public String getLogin()
    {
        return this.login;
    }
    /**
     * May be null even when login is set, since this class does not link the two values.
     */
    public String getLogin_alias()
    {
        return this.login_alias;
    }
    public String getState()
    {
        return this.state;
    }
}
