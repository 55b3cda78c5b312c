// Stand-in for Facebook Audience Network's NativeBannerAdView (com.facebook.ads): renders an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        // Unlike the real render, no ad template is drawn.
        return new View(context);
    }
}
