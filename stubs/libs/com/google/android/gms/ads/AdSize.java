// Stand-in for Google Mobile Ads (not rebuilt here): the adaptive banner size for a width in dp (banner height
// about a sixth of it, 50 to 90 dp).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int height;

    AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(Math.max(50, Math.min(90, width / 6)));
    }
}
