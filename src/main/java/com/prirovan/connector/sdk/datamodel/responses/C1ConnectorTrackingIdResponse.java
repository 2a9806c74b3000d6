/*
 * Holds a tracking id set once through the constructor and read through its getter. The value is
 * stored as given, null included; toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorTrackingIdResponse {
	private String tracking_id;

	public C1ConnectorTrackingIdResponse(String _tracking_id) {
		this.tracking_id = _tracking_id;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getTracking_id() {
		return tracking_id;
	}
}
