/*
 * A Gson model of the device session answer {"sessions": [...]}, which LoginService.getSessions
 * returns; each entry holds a session id and a device name.
 */
package com.fenrevia.noz_shz.data.api.model.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiRootSessions {
    @Expose
    @SerializedName("sessions")
    public List<ApiSession> sessions;

    public static class ApiSession {
        @Expose
        @SerializedName("sessionId")
        public String sessionId;
        @Expose
        @SerializedName("deviceName")
        public String deviceName;
    }
}
