/*
 * Calls the login service to authenticate with an email and a base64 value, and to fetch sessions
 * for a token and a device. Each raw API response is converted into an app model through
 * LoginTransformer, using the shared JsonModule.
 */
package com.fenrevia.noz_shz.data.app.repository.login;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.login.ApiAuth;
import com.fenrevia.noz_shz.data.api.model.session.ApiRootSessions;
import com.fenrevia.noz_shz.data.api.service.LoginService;
import com.fenrevia.noz_shz.data.app.model.login.Auth;
import com.fenrevia.noz_shz.data.app.model.session.Sessions;
import com.fenrevia.noz_shz.data.app.transformer.LoginTransformer;

import io.reactivex.Single;

import app.di.UrlUtils;

public class LoginCloud {

    private final JsonModule jsonModule;

    private final LoginService loginService;

    public LoginCloud(JsonModule jsonModule,
                      LoginService loginService) {
        this.jsonModule = jsonModule;
        this.loginService = loginService;
    }

    public Single<Auth> getAuth(String mail, String base64) {
        return loginService.getAuth(UrlUtils.AUTH_PATH, mail, base64)
                .map((auth) -> toAuth(auth));
    }

    public Single<Sessions> getSessions(String authToken, String deviceId, String deviceName) {
        // The token is sent with a "Bearer " prefix, so token abc is passed as "Bearer abc"
        // together with the device id and name.
        return loginService.getSessions(UrlUtils.SESSIONS_PATH, "Bearer " + authToken, deviceId, deviceName)
                .map((sessions) -> toSessions(sessions));
    }

    /**
     * Each converter calls the LoginTransformer.transform overload chosen by its argument's static
     * type. An exception it throws makes the Single fail with that error.
     */
    private Sessions toSessions(ApiRootSessions transformedSessions) throws Exception {
        return LoginTransformer.transform(jsonModule, transformedSessions);
    }

    private Auth toAuth(ApiAuth transformedAuth) throws Exception {
        return LoginTransformer.transform(jsonModule, transformedAuth);
    }
}
