package tv.calbeto.android.play.apiv3.transactions;

import android.text.TextUtils;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

/**
 * Represents an error which occurred in a transaction.
 */
public class APIError {

    /**
     * The exception this error is based on
     */
    private Exception exception;

    /**
     * The response, if any.
     */
    private ApiResponse response;


    @Override
    public String toString() {
        // A non-null exception with a null message contributes the text "null".
        String temp = exception == null ? "" : "" + getException().getMessage();
        if (getResponse() != null)
            if (getResponse().getMetadata() != null)
                if (getResponse().getMetadata().getErrorhint() != null)
                    temp += getResponse().getMetadata().getErrorhint();
        // Falls back to Object.toString only when neither part produced any text.
        if (!TextUtils.isEmpty(temp)) return temp;
        return super.toString();
    }

    /**
     * @param exception the exception this error is based on
     */
    public APIError(Exception exception) {
        this.exception = exception;
    }

    /**
     * @return The exception this error is based on
     */
    public Exception getException() {
        return exception;
    }

    /**
     * @return The response, if any.
     */
    public ApiResponse getResponse() {
        return response;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }


    public void setResponse(ApiResponse response) {
        this.response = response;
    }
}
