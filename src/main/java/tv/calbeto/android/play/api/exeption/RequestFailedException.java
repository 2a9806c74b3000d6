/*
 * Unchecked exception whose message is either given directly or built lazily from a Retrofit
 * response.
 */
package tv.calbeto.android.play.api.exeption;

import android.text.TextUtils;

import retrofit2.Response;

public class RequestFailedException extends RuntimeException {
    private String message;
    private Response response;

    public RequestFailedException(String message) {
        this.message = message;
    }

    public RequestFailedException(Response response) {
        this.response = response;
    }

    @Override
    public String getMessage() {
        if (response != null) {
            // Built once and cached in message; clearing response sends later calls to the cached
            // branch, so the one-shot error body is not read again.
            message = ExceptionHelper.toErrorString(response);
            response = null;
            return message;
        } else if (!TextUtils.isEmpty(message)) {
            return message;
        } else{
            return "no message";
        }
    }
}
