// Stand-in for Google Mobile Ads' AdListener, which is not served here: told when an ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
