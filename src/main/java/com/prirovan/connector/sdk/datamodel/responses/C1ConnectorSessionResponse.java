/*
 * Wraps one Session; nothing here assigns it, so getSession returns null on a new instance.
 * toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorSessionResponse {
	private Session session;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public Session getSession() {
		return session;
	}
}
