package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.content.Context;

/**
 * The ad unit ids and the step between screens where an interstitial would show. There is no
 * interstitial service here, so show() calls back at once and the flow goes on.
 */
public class AdManager {
    public static final String bannerAdUnitId = "ca-app-pub-3940256099942544/9214589741";
    public static final String nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110";

    public interface AdCallback {
        void onFinished();
    }

    public static AdManager with(Context context) {
        return new AdManager();
    }

    public void show(AdCallback callback) {
        callback.onFinished();
    }
}
