/*
 * Pairs a Node list with an int priority and, unlike the other models here, has setters for both.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;

public class Taxonomy
{
    private List<Node> nodes;
    private int priority;

    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }

    public List<Node> getNodes()
    {
        return this.nodes;
    }
    public int getPriority()
    {
        return this.priority;
    }

    public void setNodes(List<Node> val)
    {
        // Keeps the caller's list reference, not a copy; null is accepted.
        this.nodes = val;
    }
    public void setPriority(int val)
    {
        this.priority = val;
    }
}
