/*
 * Holds a service name and a session id with public setters, so unlike the getter-only response
 * types it can be filled or changed after construction. Both start null; toString delegates to
 * ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorSSOSessionResponse {
	private String service;
	private String session_id;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getService() {
		return service;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
}
