// Stands in for Google Mobile Ads' InitializationStatus: nothing is initialised in this build, so
// it holds no adapter states.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
