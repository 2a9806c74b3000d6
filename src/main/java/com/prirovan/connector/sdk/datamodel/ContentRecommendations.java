/*
 * Wraps an array of RecommendationItem objects from the responses package and prints it through
 * ModelPrinter. The array is null until assigned outside this class, and no order or size limit is
 * enforced here.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.datamodel.responses.RecommendationItem;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class ContentRecommendations
{
    private RecommendationItem[] recommended_items;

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
    public RecommendationItem[] getRecommended_items()
    {
        // Returns the live array, shared with this object.
        return this.recommended_items;
    }
}
