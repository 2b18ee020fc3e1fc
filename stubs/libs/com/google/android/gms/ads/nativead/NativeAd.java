// Stand-in for Google Mobile Ads' native ad (not rebuilt here): it holds nothing, so destroy() has
// nothing to free.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
