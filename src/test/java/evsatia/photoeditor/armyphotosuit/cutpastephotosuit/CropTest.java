/*
 * Drives the free-crop screen under Robolectric. Each test writes a PNG of the given size, passes
 * its URI string as the uri_img extra, and traces strokes on the crop view with TestSupport.drag
 * in view coordinates. CropView.check() reports whether the traced points form a closed outline.
 * The done button turns the trace into a cut-out in BitmapHolder.bitmap and starts ImageActivity,
 * and a short idle of the main looper lets that work finish. Other tests cover a file that cannot
 * be read, done with no trace, and rotation, which swaps the crop container's layout size and
 * keeps a single crop view in it.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.FreeCropActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.ImageActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.CropView;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * Opens the crop screen for a new PNG of width by height pixels; setup() takes it through
     * resume, so the layout sizes are set before the tests read them.
     */
    private static FreeCropActivity open(int width, int height) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeCropActivity.class)
                .putExtra("uri_img", TestSupport.writePng(width, height).toString());
        return Robolectric.buildActivity(FreeCropActivity.class, intent).setup().get();
    }

    /**
     * The tracing view is expected to be the last child of the crop_it container.
     */
    private static View cropView(FreeCropActivity activity) {
        ViewGroup container = activity.findViewById(R.id.crop_it);
        return container.getChildAt(container.getChildCount() - 1);
    }

    @Test
    public void tracedOutlineCutsThePhotoOutAndOpensTheSuits() {
        FreeCropActivity activity = open(200, 200);
        // the photo is scaled up to about the screen's width: 321 x 321 here
        TestSupport.drag(cropView(activity), 70, 70, 250, 70, 250, 250, 70, 250, 70, 160);
        assertTrue(CropView.check());
        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Bitmap cut = BitmapHolder.bitmap;
        // (120,120) lies inside the traced square, so it keeps the photo's opaque red; (315,5) and
        // (5,315) lie in corners outside it and must be fully transparent.
        int inside = cut.getPixel(120, 120);
        assertTrue(Color.alpha(inside) > 240);
        assertTrue(Color.red(inside) > 200 && Color.green(inside) < 50 && Color.blue(inside) < 50);
        assertEquals(0, Color.alpha(cut.getPixel(315, 5)));
        assertEquals(0, Color.alpha(cut.getPixel(5, 315)));
        assertEquals(ImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Done also empties the static point list, so a later trace starts with no points.
        assertTrue(CropView.pstList.isEmpty());
    }

    @Test
    public void aStrokeLeftOpenKeepsWhatLiesOutsideItInThePreviewAndTheCut() {
        FreeCropActivity activity = open(200, 200);
        // A single stroke from (100,300) to (300,250) does not close, so check() is false, yet
        // done still goes ahead.
        TestSupport.drag(cropView(activity), 100, 300, 300, 250);
        assertFalse(CropView.check());
        activity.findViewById(R.id.done).performClick();
        // (150, 200) lies between the stroke and the top-left corner
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.our_image)).getDrawable()).getBitmap();
        // The preview is read right after the tap, before idling, and the cut in BitmapHolder
        // after it; both must keep that pixel opaque.
        assertTrue(Color.alpha(preview.getPixel(150, 200)) > 240);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Color.alpha(BitmapHolder.bitmap.getPixel(150, 200)) > 240);
    }

    @Test
    public void anImageThatCannotBeOpenedClosesTheScreen() {
        // Points at a file in the cache directory that is never written, so opening the URI fails.
        Uri gone = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeCropActivity.class).putExtra("uri_img", gone.toString());
        FreeCropActivity activity = Robolectric.buildActivity(FreeCropActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("Can't open this image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneWithNothingTracedAsksForACrop() {
        FreeCropActivity activity = open(200, 200);
        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The message is a Snackbar, so its text is looked up in the window's decor view.
        TextView message = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTapIsNoOutline() {
        FreeCropActivity activity = open(200, 200);
        // Down and up at one point give no outline.
        TestSupport.drag(cropView(activity), 50, 50, 50, 50);
        assertFalse(CropView.check());
    }

    @Test
    public void rotateSwapsWidthAndHeightAndKeepsOneCropView() {
        FreeCropActivity activity = open(200, 100);
        ViewGroup.LayoutParams before = activity.findViewById(R.id.crop_it).getLayoutParams();
        int width = before.width, height = before.height;
        // A quarter turn must swap the container's layout width and height; a child count of 1
        // afterwards shows the old crop view is replaced, not stacked.
        activity.findViewById(R.id.rotate).performClick();
        ViewGroup.LayoutParams after = activity.findViewById(R.id.crop_it).getLayoutParams();
        assertEquals(height, after.width);
        assertEquals(width, after.height);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.crop_it)).getChildCount());
    }

    @Test
    public void rotatingATallPhotoFitsItToTheScreensWidth() {
        // A 200 x 600 photo is three times taller than wide. After rotation it is wide, so its
        // layout width must stay under 320 pixels while width over height stays within 0.05 of the
        // earlier height over width, about 3.
        FreeCropActivity activity = open(200, 600);
        ViewGroup.LayoutParams before = activity.findViewById(R.id.crop_it).getLayoutParams();
        float ratio = (float) before.height / before.width;
        activity.findViewById(R.id.rotate).performClick();
        ViewGroup.LayoutParams after = activity.findViewById(R.id.crop_it).getLayoutParams();
        assertTrue(after.width < 320);
        assertEquals(ratio, (float) after.width / after.height, 0.05f);
    }
}
