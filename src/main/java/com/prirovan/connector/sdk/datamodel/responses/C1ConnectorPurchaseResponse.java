/*
 * Holds a purchase id string; nothing in the class assigns it, so getPurchase_id returns null on a
 * new instance.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorPurchaseResponse {
	private String purchase_id;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getPurchase_id() {
		return purchase_id;
	}
}
