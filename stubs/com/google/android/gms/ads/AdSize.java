// Stands in for Google Mobile Ads' AdSize: banner sizes, which no ad is ever served in.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** Banner for the current orientation. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }

    /** Banner for landscape. */
    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }

    /** Banner for portrait. */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
