/*
 * Holds two Action arrays, one for action groups and one for actions. Nothing here assigns them,
 * so both getters return null on a new instance; toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Action;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorMatchingUserGroupsResponse {
	private Action[] action_groups;
	private Action[] actions;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public Action[] getAction_groups() {
		return action_groups;
	}

	public Action[] getActions() {
		return actions;
	}
}
