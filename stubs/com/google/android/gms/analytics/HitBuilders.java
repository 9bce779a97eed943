// Stand-in for the analytics hit builders: a hit is a map of its fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

    static final String HIT_TYPE = "hitType";

    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, "appview");
            return hit;
        }
    }
}
