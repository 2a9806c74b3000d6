/*
 * Passes auth and session requests straight to LoginCloud and returns its Single unchanged, with
 * no caching or extra handling.
 */
package com.fenrevia.noz_shz.data.app.repository.login;

import com.fenrevia.noz_shz.data.app.model.login.Auth;
import com.fenrevia.noz_shz.data.app.model.session.Sessions;

import io.reactivex.Single;

public class LoginRepository {

    private final LoginCloud cloud;

    public LoginRepository(LoginCloud loginCloud) {
        this.cloud = loginCloud;
    }

    public Single<Auth> getAuth(String mail, String base64) {
        return cloud.getAuth(mail, base64);
    }

    public Single<Sessions> getSessions(String authToken, String deviceId, String deviceName) {
        return cloud.getSessions(authToken, deviceId, deviceName);
    }
}
