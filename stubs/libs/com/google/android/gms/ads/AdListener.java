// Stand-in for Google Mobile Ads (not rebuilt here): the listener, under the names the app calls:
// s() = an ad loaded, n() = an ad clicked, onAdFailedToLoad(error).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void s() {
    }

    public void n() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
