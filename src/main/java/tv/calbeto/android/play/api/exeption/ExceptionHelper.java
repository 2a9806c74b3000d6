/*
 * Builds readable text for a failed Retrofit response from its error body and its own toString.
 */
package tv.calbeto.android.play.api.exeption;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ExceptionHelper {

    private ExceptionHelper() {

    }

    public static <T> String toErrorString(Response<T> response) {
        try {
            StringBuilder builder = new StringBuilder();

            ResponseBody responseBody = response.errorBody();
            if (responseBody != null) {
                // string() consumes the body, so only the first reading can include it; a failure
                // while reading lands in the catch, which returns just the response text.
                builder.append("errorBody: ").append(responseBody.string());
            }

            builder.append("\n").append(response.toString());
            return builder.toString();
        } catch (Exception e) {
            return response.toString();
        }
    }
}
