// Stand-in for the Google Mobile Ads SDK (play-services-ads): an Ad Manager request with its
// custom targeting key-values.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdManagerAdRequest {
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(Builder builder) {
        this.customTargeting = Collections.unmodifiableMap(new LinkedHashMap<>(builder.customTargeting));
    }

    public Map<String, String> getCustomTargetingMap() {
        return customTargeting;
    }

    public Bundle getCustomTargeting() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : customTargeting.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }

    public static final class Builder {
        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder() {
        }

        /** A null key or value adds nothing, as the SDK ignores such pairs. */
        public Builder addCustomTargeting(String key, String value) {
            if (key != null && value != null) {
                customTargeting.put(key, value);
            }
            return this;
        }

        /** Several values of one key are sent comma-separated. */
        public Builder addCustomTargeting(String key, List<String> values) {
            if (key != null && values != null) {
                List<String> kept = new ArrayList<>();
                for (String v : values) {
                    if (v != null) kept.add(v);
                }
                customTargeting.put(key, String.join(",", kept));
            }
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
