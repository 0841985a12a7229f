// Stands in for Google Mobile Ads' AdRequest: a plain request (no ad is ever served in this build).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
