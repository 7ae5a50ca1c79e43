// Stand-in for Google Mobile Ads' AdRequest, which is not served here: the request the app's ad
// views are asked to load. It carries nothing and fetches nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
