/*
 * Holds an opt-in change, built either from explicit values or by scanning OptInEntity.Modify
 * key/value entries; toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.model.entity.OptInEntity;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class ModifyUserOptinParameterInfo {
	private String optin_id;
	private String optin_version;
	private Long valid_from;
	private Long valid_to;

	public ModifyUserOptinParameterInfo(String optin_id, String optin_version, Long valid_from, Long valid_to) {
		this.optin_id = optin_id;
		this.optin_version = optin_version;
		this.valid_from = valid_from;
		this.valid_to = valid_to;
	}

	/**
	 * Walks the entries in order, so a repeated key keeps its last value, unknown keys are
	 * skipped, and fields with no matching entry stay null. Long.parseLong throws
	 * NumberFormatException on non-numeric text such as "abc", which aborts construction, and a
	 * null array throws NullPointerException.
	 */
	public ModifyUserOptinParameterInfo(OptInEntity.Modify[] modifys) {
		for (OptInEntity.Modify _modify : modifys) {
			switch (_modify.getKey()) {
				case "optin_id":
					this.optin_id = _modify.getValue();
					break;
				case "service_id":
					this.optin_version = _modify.getValue();
					break;
				case "valid_from":
					this.valid_from = Long.parseLong(_modify.getValue());
					break;
				case "valid_to":
					this.valid_to = Long.parseLong(_modify.getValue());
					break;
				default:
					break;
			}
		}
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

}
