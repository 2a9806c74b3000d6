/*
 * Wraps an array of succeeded purchase ids, set once in the constructor; toString delegates to
 * ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorAssignPurchasesResponse {
	private String[] succeededPurchaseIds;

	public C1ConnectorAssignPurchasesResponse(String[] _succeededPurchaseIds) {
		this.succeededPurchaseIds = _succeededPurchaseIds;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to its elements show up in this
	 * object.
	 */
	public String[] getSucceededPurchaseIds() {
		return succeededPurchaseIds;
	}
}
