package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Model for an is bookmarked response
 */
public class C1IsBookmarkedResponse {

    private boolean isBookmarked;

    /**
     * The constructor is the only place the flag is written, so an instance never changes after
     * creation.
     */
    public C1IsBookmarkedResponse(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * Returns whether the document is bookmarked
     *
     * @return isBookmarked
     */
    public boolean isBookmarked() {
        return isBookmarked;
    }

}
