/*
 * Holds a user state with a reason code and its description, all strings. No field is assigned in
 * this class, so each getter returns null on a new instance.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetUserStateResponse {
	private String reason;
	private String reason_description;
	private String state;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getReason() {
		return reason;
	}

	public String getReason_description() {
		return reason_description;
	}

	public String getState() {
		return state;
	}
}
