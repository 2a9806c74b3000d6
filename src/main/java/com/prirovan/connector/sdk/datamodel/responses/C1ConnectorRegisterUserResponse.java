/*
 * Pairs a Session with a User. Neither is assigned in this class, so both getters return null on a
 * new instance; toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.datamodel.User;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorRegisterUserResponse {
	private Session session;
	private User user;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public Session getSession() {
		return session;
	}

	public User getUser() {
		return user;
	}
}
