/*
 * Holds two text values, action and type, and renders them through ModelPrinter when turned into a
 * string. Nothing in the class assigns either field, so both stay null unless set from outside.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Action
{
    private String action;
    private String type;

    /******************************************************************/
    /*******************   Helper Methods   ***************************/
    /******************************************************************/
    @Override
    public String toString()
    {
        // All formatting is left to ModelPrinter.printCompleteObject, which receives the whole
        // instance.
        return ModelPrinter.printCompleteObject(this);
    }

    /******************************************************************/
    /*******************   Getters   **********************************/
    /******************************************************************/
    public String getAction()
    {
        return this.action;
    }
    public String getType()
    {
        return this.type;
    }
}
