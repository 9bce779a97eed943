// Stand-in for the analytics tracker: no analytics server, so send logs each hit under the tag
// "Analytics" with the tracking id, the hit's type and the screen name set on the tracker.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        Log.i("Analytics", "exception reporting " + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        Log.i("Analytics", "advertising id collection " + enable);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", "hit " + trackingId + " " + hit.get(HitBuilders.HIT_TYPE) + " " + screenName);
    }
}
