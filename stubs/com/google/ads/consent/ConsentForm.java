// Stand-in for the Google consent SDK's consent form: there is no form to fetch, so it never
// loads and the app's listener is not called.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {

    public void load() {
    }

    /**
     * Shows nothing; the SDK's show() opens the loaded form.
     */
    public void show() {
    }

    public static class Builder {

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm();
        }
    }
}
