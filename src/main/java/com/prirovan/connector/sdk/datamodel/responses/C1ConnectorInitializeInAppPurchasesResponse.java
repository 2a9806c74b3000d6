/*
 * Summarises an in-app purchase initialization: a product count, a success flag and a state-change
 * flag. For each of the acknowledge, register and assign steps it keeps one list of purchases that
 * went through and one of purchases that failed. The constructor fills everything once, the
 * getters only read, and toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;

public class C1ConnectorInitializeInAppPurchasesResponse {
	private int productCount;
	/**
	 * isSuccess and isPurchaseStateUpdated are independent inputs; nothing here derives either
	 * flag from the lists or the count.
	 */
	private boolean isSuccess;
	private boolean isPurchaseStateUpdated;
	private List<String> acknowledgedPurchases;
	private List<String> failedAcknowledgedPurchases;
	private List<String> registeredPurchases;
	private List<String> failedRegisteredPurchases;
	private List<String> assignedPurchases;
	private List<String> failedAssignedPurchases;

	/**
	 * Keeps the six list references as passed, so later changes the caller makes to those lists
	 * show through the getters. Nothing checks that a purchase appears in only one list of a
	 * succeeded/failed pair, and null lists are stored as null.
	 */
	public C1ConnectorInitializeInAppPurchasesResponse(int productCount, boolean isSuccess, boolean isPurchaseStateUpdated,
                                                       List<String> acknowledgedPurchases,
                                                       List<String> failedAcknowledgedPurchases,
                                                       List<String> registeredPurchases,
                                                       List<String> failedRegisteredPurchases,
                                                       List<String> assignedPurchases,
                                                       List<String> failedAssignedPurchases) {
		this.productCount = productCount;
		this.isSuccess = isSuccess;
		this.isPurchaseStateUpdated = isPurchaseStateUpdated;
		this.acknowledgedPurchases = acknowledgedPurchases;
		this.failedAcknowledgedPurchases = failedAcknowledgedPurchases;
		this.registeredPurchases = registeredPurchases;
		this.failedRegisteredPurchases = failedRegisteredPurchases;
		this.assignedPurchases = assignedPurchases;
		this.failedAssignedPurchases = failedAssignedPurchases;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public List<String> getAcknowledgedPurchases() {
		return acknowledgedPurchases;
	}

	public List<String> getAssignedPurchases() {
		return assignedPurchases;
	}

	public List<String> getFailedAcknowledgedPurchases() {
		return failedAcknowledgedPurchases;
	}

	public List<String> getFailedAssignedPurchases() {
		return failedAssignedPurchases;
	}

	public List<String> getFailedRegisteredPurchases() {
		return failedRegisteredPurchases;
	}

	public int getProductCount() {
		return productCount;
	}

	public List<String> getRegisteredPurchases() {
		return registeredPurchases;
	}

	public boolean isPurchaseStateUpdated() {
		return isPurchaseStateUpdated;
	}

	public boolean isSuccess() {
		return isSuccess;
	}
}
