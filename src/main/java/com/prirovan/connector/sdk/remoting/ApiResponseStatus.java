/*
 * Two-state response status; matchResponseStatus maps "ok" and "error", and treats null or any
 * other text, such as "Error", as OK.
 */
package com.prirovan.connector.sdk.remoting;

public enum ApiResponseStatus {
    OK("ok"),
    ERROR("error");

    private String value;

    ApiResponseStatus(String value) {
        this.value = value;
    }

    public static ApiResponseStatus matchResponseStatus(String value) {
        if (value == null) return OK;
        switch (value) {
            case "ok":
                return OK;
            case "error":
                return ERROR;
            default:
                return OK;
        }
    }
}
