/*
 * Holds a single service ticket string; no code in the class assigns it, so a new instance returns
 * null. toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetServiceTicketResponse {
	private String service_ticket;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getService_ticket() {
		return service_ticket;
	}
}
