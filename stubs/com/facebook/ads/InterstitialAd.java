// Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads): never loads, so isAdLoaded() is false.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Never calls the listener here, unlike the real ad, which reports load results.
     */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void show() {
    }

    public void destroy() {
    }
}
