// Stands in for Google Mobile Ads' AdView (banner). There is no ad service in this build, so the
// view never gets content and stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No ad comes back, so nothing is shown. */
    public void loadAd(AdRequest request) {
    }

    /** Nothing was loaded, so there is nothing to free. */
    public void destroy() {
    }
}
