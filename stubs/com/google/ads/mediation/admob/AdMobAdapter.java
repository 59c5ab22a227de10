// Stand-in for the AdMob mediation adapter: the app only uses the class as the key of its extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
