package com.fenrevia.noz_shz.data.app.model.session;

import java.util.List;

/**
 * The device sessions of the user's account, as listed on the device limit screen.
 */
public class Sessions {
    public List<Session> sessions;
}
