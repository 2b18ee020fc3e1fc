/*
 * Follows the app's first screens under Robolectric. The splash screen starts the main screen
 * after a fixed delay. The main screen's photo button asks the system for an image and passes the
 * chosen URI on to the free-crop screen, and its more-apps button opens the service list. Picker
 * results are fed back with receiveResult.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.FreeCropActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.Main_Screen;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.Service_Activity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.Splash_Screen_Activity;

@RunWith(RobolectricTestRunner.class)
public class SplashAndMainTest {

    @Test
    public void splashOpensMainScreenAfterThreeAndAHalfSeconds() {
        // The clock is read before setup() so both checks measure from when the splash began.
        long start = SystemClock.uptimeMillis();
        Splash_Screen_Activity splash = Robolectric.buildActivity(Splash_Screen_Activity.class).setup().get();
        // setup() plays the splash animation on the clock; count from the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3400 - SystemClock.uptimeMillis()));
        // At 3.4 s nothing is started; 200 ms later, at 3.6 s, the main screen must be started and
        // the splash finishing, so the delay falls between the two.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Main_Screen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pickedPhotoGoesToFreeCropAndCancelStays() {
        Main_Screen main = Robolectric.buildActivity(Main_Screen.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.choose_photo).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick starts nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri photo = TestSupport.writePng(100, 80);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());
        // The chosen URI goes on as a string in the uri_img extra, and the main screen stays open
        // behind the crop screen.
        assertEquals(photo.toString(), crop.getStringExtra("uri_img"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void moreAppsOpensServiceList() {
        Main_Screen main = Robolectric.buildActivity(Main_Screen.class).setup().get();
        main.findViewById(R.id.more_apps).performClick();
        assertEquals(Service_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
