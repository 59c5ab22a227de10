// Stand-in for the Google Mobile Ads SDK's banner view: it loads nothing, shows nothing, and keeps
// the last request that it was given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest ultimaPeticion;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        ultimaPeticion = request;
    }

    public AdRequest getUltimaPeticion() {
        return ultimaPeticion;
    }
}
