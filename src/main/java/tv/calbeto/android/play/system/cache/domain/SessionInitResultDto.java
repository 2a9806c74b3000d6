/*
 * Immutable pairing of a domain token with a parsed session init answer, both set once in the
 * constructor and returned as given, so a cache hit yields the answer together with its token.
 */
package tv.calbeto.android.play.system.cache.domain;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

public class SessionInitResultDto implements ISessionInitResult {
    private final String token;
    private final ApiResponse<SessionInitResult> response;

    public SessionInitResultDto(String token, ApiResponse<SessionInitResult> response) {
        this.token = token;
        this.response = response;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public ApiResponse<SessionInitResult> getResponse() {
        return response;
    }
}
