package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

/**
 * A further paywall next to the main one, with its own method and entitlements.
 */
public class AdditionalPaywall {
    public String id;
    public boolean active;
    public String method;
    public List<String> allowedEntitlements;
}
