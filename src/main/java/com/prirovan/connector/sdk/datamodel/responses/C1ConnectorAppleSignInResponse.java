/*
 * Carries the outcome of an Apple sign-in: a cancel flag, tokens, name and email, session
 * identifiers, a tracking id and a nested C1ConnectorSessionResponse. Every value is set once by
 * the constructor and afterwards only read through getters; toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorAppleSignInResponse {
	private boolean cancelled;
	private String serviceId;
	private String idToken;
	private String refreshToken;
	private String firstName;
	private String lastName;
	private String email;
	private String sessionId;
	private String sessionServiceId;
	private String trackingId;
	/**
	 * Kept by reference alongside the flat sessionId and sessionServiceId strings; nothing in this
	 * class derives one from the other.
	 */
	private C1ConnectorSessionResponse serviceSessionResponse;

	/**
	 * Assigns the eleven arguments unchanged and validates none of them. Nothing ties the other
	 * fields to cancelled, so any of them may be null whether or not the flag is set.
	 */
	public C1ConnectorAppleSignInResponse(boolean cancelled, String serviceId, String idToken,
                                          String refreshToken, String firstName, String lastName,
                                          String email, String sessionId, String sessionServiceId,
                                          String trackingId, C1ConnectorSessionResponse serviceSessionResponse) {
		this.cancelled = cancelled;
		this.serviceId = serviceId;
		this.idToken = idToken;
		this.refreshToken = refreshToken;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.sessionId = sessionId;
		this.sessionServiceId = sessionServiceId;
		this.trackingId = trackingId;
		this.serviceSessionResponse = serviceSessionResponse;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getIdToken() {
		return idToken;
	}

	public String getLastName() {
		return lastName;
	}

	public String getRefreshToken() {
		return refreshToken;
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

	public String getTrackingId() {
		return trackingId;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
