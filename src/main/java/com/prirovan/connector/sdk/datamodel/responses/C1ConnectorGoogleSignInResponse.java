/*
 * Carries the outcome of a Google sign-in: client and service ids, the id token, session
 * identifiers and a nested C1ConnectorSessionResponse. Every value is set once by the constructor
 * and afterwards only read through getters; toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGoogleSignInResponse {
	private String clientId;
	private String serviceId;
	private String idToken;
	private String sessionId;
	private String sessionServiceId;
	private C1ConnectorSessionResponse serviceSessionResponse;

	/**
	 * Stores the six arguments unchanged with no checks, so any of them may be null. sessionId and
	 * sessionServiceId are kept separately from the nested session response and are not derived
	 * from it.
	 */
	public C1ConnectorGoogleSignInResponse(String clientId, String serviceId, String idToken, String sessionId,
                                           String sessionServiceId, C1ConnectorSessionResponse serviceSessionResponse) {
		this.clientId = clientId;
		this.serviceId = serviceId;
		this.idToken = idToken;
		this.sessionId = sessionId;
		this.sessionServiceId = sessionServiceId;
		this.serviceSessionResponse = serviceSessionResponse;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getClientId() {
		return clientId;
	}

	public String getIdToken() {
		return idToken;
	}

	public String getServiceId() {
		return serviceId;
	}

	public C1ConnectorSessionResponse getServiceSessionResponse() {
		return serviceSessionResponse;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSessionServiceId() {
		return sessionServiceId;
	}
}
