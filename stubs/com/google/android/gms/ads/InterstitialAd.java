// Stand-in for the Google Mobile Ads SDK's interstitial: it is never loaded, and keeps the last
// request that it was given.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdRequest ultimaPeticion;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        ultimaPeticion = request;
    }

    public AdRequest getUltimaPeticion() {
        return ultimaPeticion;
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing; the SDK's show() displays a loaded ad full screen.
     */
    public void show() {
    }
}
