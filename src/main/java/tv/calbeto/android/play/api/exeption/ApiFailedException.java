/*
 * Turns an ApiResponse whose metadata status lies outside 200 to 299 into a thrown
 * ApiFailedException.
 */
package tv.calbeto.android.play.api.exeption;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.transactions.APIError;

public class ApiFailedException extends ApiException {

    public ApiFailedException(APIError apiError) {
        super(apiError);
    }

    public static <T> ApiResponse<T> checkResponse(ApiResponse<T> value) {
        // Both bounds are inclusive: 200 and 299 return the response, 199 and 300 throw. The error
        // hint becomes the message ApiException.getMessage reports, and the failing response is
        // attached to the APIError.
        if (value.getMetadata().getStatus() < 200
                || value.getMetadata().getStatus() > 299) {
            Exception ex = new Exception(value.getMetadata().getErrorhint());
            final APIError apiError = new APIError(ex);
            apiError.setResponse(value);
            throw new ApiFailedException(apiError);
        } else {
            return value;
        }
    }
}
