// Stand-in for the ads SDK's banner (the ads SDK is not served here): a plain bar that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing, unlike the SDK banner.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "no ad served (stand-in)");
    }
}
