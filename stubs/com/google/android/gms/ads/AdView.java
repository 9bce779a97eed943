// Stand-in for the ad service's banner: a plain grey view in the banner's size; no ad network,
// so it logs under the tag "Ads" what it is asked to do.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        setMinimumWidth(adSize.getWidthInPixels(getContext()));
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner loaded " + adUnitId);
    }

    public void pause() {
        Log.i("Ads", "banner paused");
    }

    public void resume() {
        Log.i("Ads", "banner resumed");
    }

    public void destroy() {
        Log.i("Ads", "banner destroyed");
    }
}
