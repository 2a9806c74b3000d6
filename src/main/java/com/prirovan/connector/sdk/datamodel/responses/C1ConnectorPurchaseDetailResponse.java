/*
 * Pairs a purchase id with a Play Billing Purchase. Both fields are final and set only by the
 * constructor, so the references never change, though the Purchase object itself is shared with
 * the caller.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorPurchaseDetailResponse {
	private final String purchaseId;
	private final Purchase purchase;

	public C1ConnectorPurchaseDetailResponse(String purchaseId, Purchase purchase) {
		this.purchaseId = purchaseId;
		this.purchase = purchase;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public Purchase getPurchase() {
		return purchase;
	}

	public String getPurchaseId() {
		return purchaseId;
	}
}
