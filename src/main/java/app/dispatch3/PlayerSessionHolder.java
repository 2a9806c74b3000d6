/*
 * Holds a SessionIdValue that wraps a LogSessionId. The constructor without arguments stores null
 * and calls Assertions.checkState with the condition that the SDK level is below 31. On such
 * levels the static initializer builds one instance that way; on 31 and above it only reads
 * SessionIdValue.UNSET.
 */
package app.dispatch3;

import android.media.metrics.LogSessionId;

import app.util.Assertions;
import app.util.Util;

public final class PlayerSessionHolder {
    public final SessionIdValue sessionIdValue;

    public static final class SessionIdValue {
        public static final int UNSET;
        public final LogSessionId logSessionId;

        static {
            LogSessionId logSessionId = LogSessionId.LOG_SESSION_ID_NONE;
            UNSET = 0;
        }

        public SessionIdValue(LogSessionId logSessionId) {
            this.logSessionId = logSessionId;
        }
    }

    static {
        if (Util.SDK_INT < 31) {
            new PlayerSessionHolder();
        } else {
            int unset = SessionIdValue.UNSET;
        }
    }

    public PlayerSessionHolder() {
        this((SessionIdValue) null);
        Assertions.checkState(Util.SDK_INT < 31);
    }

    public PlayerSessionHolder(LogSessionId logSessionId) {
        this(new SessionIdValue(logSessionId));
    }

    public PlayerSessionHolder(SessionIdValue sessionIdValue) {
        this.sessionIdValue = sessionIdValue;
    }
}
