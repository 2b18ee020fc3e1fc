/*
 * Checks how a launch count read through AdCounter gates the ads on two screens, under
 * Robolectric. Each opening of the suits screen or the share screen is expected to raise the count
 * by one and show the ad. Once a saved count of 8 is passed, the ad areas are hidden and the count
 * stops rising. The tests set the count with AdCounter.saveCount to reach that limit without eight
 * openings. They give each screen its input through BitmapHolder's static fields before building
 * it.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.AdCounter;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.ImageActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.Share_Activity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh ImageActivity and idles the main looper so posted work has run before the
     * view with the given id is read.
     */
    private View openSuits(int id) {
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    @Test
    public void eachSuitScreenCountsItsBannerUntilThePastEighthHidesIt() {
        BitmapHolder.bitmap = TestSupport.quarters(50, 50);
        assertEquals(View.VISIBLE, openSuits(R.id.dAdBanner).getVisibility());
        // One opening in a new test gives 1, so each test starts from a count of zero.
        assertEquals(1, AdCounter.getCount(context));
        assertEquals(View.VISIBLE, openSuits(R.id.dAdBanner).getVisibility());
        assertEquals(2, AdCounter.getCount(context));

        // Jumps straight to the limit: the next opening makes it 9, the first count past 8.
        AdCounter.saveCount(context, 8);
        assertEquals(View.GONE, openSuits(R.id.dAdBanner).getVisibility());
        assertEquals(9, AdCounter.getCount(context));
        // past 8 no banner is asked for
        openSuits(R.id.dAdBanner);
        assertEquals(9, AdCounter.getCount(context));
    }

    private Share_Activity openShare() {
        // The share screen reads the saved picture's path from this static field, so the path is
        // written before the activity is built.
        BitmapHolder.savedPath = TestSupport.write(TestSupport.quarters(60, 40), Bitmap.CompressFormat.JPEG, ".jpeg").getPath();
        Share_Activity activity = Robolectric.buildActivity(Share_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void shareShowsTheNativeAdAndHidesItsAreaPastEight() {
        Share_Activity share = openShare();
        assertEquals(View.VISIBLE, share.findViewById(R.id.my_template).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.layout).getVisibility());
        assertEquals(1, AdCounter.getCount(context));

        // At a saved 8 the native ad still shows but its surrounding layout is hidden; one more
        // opening, at 9, hides the template as well.
        AdCounter.saveCount(context, 8);
        share = openShare();
        assertEquals(View.VISIBLE, share.findViewById(R.id.my_template).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.layout).getVisibility());
        assertEquals(9, AdCounter.getCount(context));

        share = openShare();
        assertEquals(View.GONE, share.findViewById(R.id.my_template).getVisibility());
    }
}
