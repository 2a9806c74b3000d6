/*
 * Copies the login token and the session list from the API models into new app models, field by
 * field. Both methods return a non-null result even when the answer is null.
 */
package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.login.ApiAuth;
import com.fenrevia.noz_shz.data.api.model.session.ApiRootSessions;
import com.fenrevia.noz_shz.data.app.model.login.Auth;
import com.fenrevia.noz_shz.data.app.model.session.Session;
import com.fenrevia.noz_shz.data.app.model.session.Sessions;

import java.util.ArrayList;

/**
 * Turns the login service's answers into the app models.
 */
public final class LoginTransformer {

    private LoginTransformer() {
    }

    /**
     * A null answer gives an Auth whose token is null rather than a null Auth.
     */
    public static Auth transform(JsonModule jsonModule, ApiAuth apiAuth) {
        Auth auth = new Auth();
        auth.token = apiAuth != null ? apiAuth.token : null;
        return auth;
    }

    /**
     * Sessions keep the API order, and only id and device name are copied; a null root or a null
     * list gives an empty, non-null list.
     */
    public static Sessions transform(JsonModule jsonModule, ApiRootSessions apiSessions) {
        Sessions sessions = new Sessions();
        sessions.sessions = new ArrayList<>();
        if (apiSessions != null && apiSessions.sessions != null) {
            for (ApiRootSessions.ApiSession apiSession : apiSessions.sessions) {
                Session session = new Session();
                session.sessionId = apiSession.sessionId;
                session.deviceName = apiSession.deviceName;
                sessions.sessions.add(session);
            }
        }
        return sessions;
    }
}
