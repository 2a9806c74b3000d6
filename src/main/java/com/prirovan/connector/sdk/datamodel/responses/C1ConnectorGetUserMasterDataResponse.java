/*
 * Wraps one MasterData object; nothing here assigns it, so getMasterdata returns null on a new
 * instance. toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.MasterData;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetUserMasterDataResponse {
	private MasterData masterdata;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public MasterData getMasterdata() {
		return masterdata;
	}
}
