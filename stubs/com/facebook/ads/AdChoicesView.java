// Stand-in for Facebook Audience Network's AdChoicesView (com.facebook.ads): an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, Ad ad, boolean expandable) {
        super(context);
    }
}
