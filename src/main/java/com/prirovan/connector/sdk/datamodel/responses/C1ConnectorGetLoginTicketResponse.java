/*
 * Holds a login ticket string; nothing in the class assigns it, so a new instance returns null.
 * toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetLoginTicketResponse {
	private String login_ticket;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getLogin_ticket() {
		return login_ticket;
	}
}
