/*
 * Holds an error status string and an array of C1ErrorReason values. Both fields are
 * package-private with no setters, so only code in this package can assign them, and getErrors
 * returns the array itself.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.remoting.C1ErrorReason;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ErrorResponse {
	C1ErrorReason[] errors;
	String status;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public C1ErrorReason[] getErrors() {
		return errors;
	}

	public String getStatus() {
		return status;
	}
}
