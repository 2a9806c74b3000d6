/*
 * Runtime exception that keeps an HTTP response code and message, along with the status and error
 * reasons decoded from the response body. ErrorHandlingAsyncTask creates it for failed calls and
 * turns its code and getErrorString text into a WebServiceException.
 */
package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.datamodel.responses.C1ErrorResponse;
import com.squareup.moshi.k_2;

import java.io.IOException;

import kf.c_2;

public class C1ConnectorWebServiceException extends RuntimeException {

    protected ApiResponseStatus status;
    protected C1ErrorReason[] errors;

    protected int responseCode;
    protected String message;

    public C1ConnectorWebServiceException(String body, String message, int responseCode) {
        this.message = message;
        this.responseCode = responseCode;

        k_2.a_2 builder = new k_2.a_2();
        k_2 moshi = new k_2(builder);
        try {
            final C1ErrorResponse errorResponse = (C1ErrorResponse) moshi.c(C1ErrorResponse.class, c_2.a, null).fromJson(body);
            status = ApiResponseStatus.matchResponseStatus(errorResponse.getStatus());
            errors = errorResponse.getErrors();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String getErrorString() {
        String errorString = "";
        if (errors == null) return errorString;

        for (C1ErrorReason error : errors) {
            errorString += error.toString() + "\n";
        }

        return errorString;
    }

    public C1ErrorReason[] getErrors() {
        return errors;
    }

    /**
     * The superclass is built without a message, so this override supplies the stored one.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public ApiResponseStatus getStatus() {
        return status;
    }
}
