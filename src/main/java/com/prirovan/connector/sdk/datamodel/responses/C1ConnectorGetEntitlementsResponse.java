/*
 * Holds an array of entitlements; nothing here assigns it, so a new instance returns null from
 * getEntitlements. toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetEntitlementsResponse {
	private Entitlement[] entitlements;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public Entitlement[] getEntitlements() {
		return entitlements;
	}
}
