/*
 * Keeps a list of C1ConnectorInAppOffer values plus a change flag. The list can be set directly or
 * rebuilt from Play Billing SkuDetails through overwriteOffers.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.model.product.C1ConnectorInAppOffer;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.ArrayList;
import java.util.List;

public class C1ConnectorGetInAppOffersResponse {
	private List<C1ConnectorInAppOffer> offers;
	/**
	 * Marked transient, so serializers that honor the modifier skip it; it starts false.
	 */
	private transient boolean inAppOffersDidChange;

	public C1ConnectorGetInAppOffersResponse() {
	}

	/**
	 * Replaces the list with a fresh ArrayList holding one offer per SkuDetails, in input order. A
	 * list obtained earlier from getOffers keeps its old contents, an empty input gives an empty
	 * list, and a null input throws NullPointerException.
	 */
	public void overwriteOffers(List<SkuDetails> purchases) {
		this.offers = new ArrayList<>();
		for (SkuDetails d : purchases) {
			C1ConnectorInAppOffer off = new C1ConnectorInAppOffer();
			off.setSkuDetailsInformation(d);
			offers.add(off);
		}
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}


    public C1ConnectorGetInAppOffersResponse(List<C1ConnectorInAppOffer> offers) {
        this.offers = offers;
    }

    public List<C1ConnectorInAppOffer> getOffers() {
		return offers;
	}

	public boolean isInAppOffersDidChange() {
		return inAppOffersDidChange;
	}

	public void setInAppOffersDidChange(boolean inAppOffersDidChange) {
		this.inAppOffersDidChange = inAppOffersDidChange;
	}

	public void setOffers(List<C1ConnectorInAppOffer> offers) {
		this.offers = offers;
	}
}
