/*
 * Base for unchecked API errors that wrap an APIError, which may be null, and take their message
 * from the exception inside it.
 */
package tv.calbeto.android.play.api.exeption;

import android.text.TextUtils;

import tv.calbeto.android.play.apiv3.transactions.APIError;

public abstract class ApiException extends RuntimeException {
    private final APIError apiError;

    public ApiException(APIError apiError) {
        this.apiError = apiError;
    }

    public APIError getApiError() {
        return apiError;
    }


    @Override
    public String getMessage() {
        // TextUtils.isEmpty is true for null and zero length, so a missing APIError, inner
        // exception or message all yield the fixed text.
        if (apiError != null && apiError.getException() != null && !TextUtils.isEmpty(apiError.getException().getMessage())) {
            return apiError.getException().getMessage();
        } else{
            return "no message";
        }
    }
}
