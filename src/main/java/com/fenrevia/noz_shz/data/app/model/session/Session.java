package com.fenrevia.noz_shz.data.app.model.session;

/**
 * One device session of the user's account.
 */
public class Session {
    public String sessionId;
    public String deviceName;
}
