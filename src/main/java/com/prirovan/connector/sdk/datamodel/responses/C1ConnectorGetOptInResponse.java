/*
 * Holds opt-in details: ids, version, service and store ids, type and a validity window. Nothing
 * here assigns the fields, so each getter returns null on a new instance.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetOptInResponse {
	private String optin_id;
	private String optin_version;
	private String service_id;
	private String store_id;
	private String type;
	/**
	 * The validity bounds are boxed Integer, unlike the Long values in
	 * ModifyUserOptinParameterInfo, so a missing bound reads as null.
	 */
	private Integer valid_from;
	private Integer valid_to;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getOptin_id() {
		return optin_id;
	}

	public String getOptin_version() {
		return optin_version;
	}

	public String getService_id() {
		return service_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getType() {
		return type;
	}

	public Integer getValid_from() {
		return valid_from;
	}

	public Integer getValid_to() {
		return valid_to;
	}
}
