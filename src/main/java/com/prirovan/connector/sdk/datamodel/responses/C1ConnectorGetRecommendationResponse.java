/*
 * Pairs an affinity string with an array of RecommendationItem. Both are only read here, so a new
 * instance returns null from each getter; toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetRecommendationResponse {
	private String affinity;
	private RecommendationItem[] recommended_items;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getAffinity() {
		return affinity;
	}

	public RecommendationItem[] getRecommended_items() {
		return recommended_items;
	}
}
