/*
 * Groups the entitlements, offers and products arrays of an offers response. No constructor or
 * setter fills them, so a fresh instance returns null from all three getters. The getters hand out
 * the stored arrays themselves rather than copies.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.datamodel.Product;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetOffersResponse {
	private Entitlement[] entitlements;
	private ApiOffer[] offers;
	private Product[] products;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public Entitlement[] getEntitlements() {
		return entitlements;
	}

	public ApiOffer[] getOffers() {
		return offers;
	}

	public Product[] getProducts() {
		return products;
	}
}
