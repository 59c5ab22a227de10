// Stand-in for the Google consent SDK: it answers as the SDK does while nobody has chosen yet,
// status UNKNOWN from a location that is not known, delivered later on the main thread.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static ConsentInformation instancia;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instancia == null) {
            instancia = new ConsentInformation();
        }
        return instancia;
    }

    /**
     * Ignores the ids and never reports failure, unlike the SDK.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
