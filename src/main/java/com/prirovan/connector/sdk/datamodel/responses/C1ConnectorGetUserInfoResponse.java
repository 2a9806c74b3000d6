/*
 * Read-only user info: account state, user id and three timestamps held as boxed Long. No field is
 * assigned in this class, so every getter returns null on a new instance, and unboxing a missing
 * timestamp throws NullPointerException.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetUserInfoResponse {
	private String account_state;
	private Long creation_time;
	private Long login_time;
	private Long registration_time;
	private String user_id;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getAccount_state() {
		return account_state;
	}

	public Long getCreation_time() {
		return creation_time;
	}

	public Long getLogin_time() {
		return login_time;
	}

	public Long getRegistration_time() {
		return registration_time;
	}

	public String getUser_id() {
		return user_id;
	}
}
