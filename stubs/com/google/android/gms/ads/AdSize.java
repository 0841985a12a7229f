// Stands in for Google Mobile Ads' AdSize: a banner size in dp (the callers' width, banner height).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** Height of a standard banner, in dp. */
    private static final int BANNER_HEIGHT = 50;

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Banner for the current orientation. */
    public static AdSize a(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }

    /** Banner for landscape. */
    public static AdSize d(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }

    /** Banner for portrait. */
    public static AdSize e(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }
}
