// Stand-in for the AdMob ad listener, which no registry here serves.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Sole callback here; the SDK's AdListener also has onAdLoaded and others.
     */
    public void onAdClosed() {
    }
}
