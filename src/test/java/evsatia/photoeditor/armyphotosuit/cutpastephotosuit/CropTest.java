package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.FreeCropActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.ImageActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.CropView;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    private static FreeCropActivity open(int width, int height) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeCropActivity.class)
                .putExtra("uri_img", TestSupport.writePng(width, height).toString());
        return Robolectric.buildActivity(FreeCropActivity.class, intent).setup().get();
    }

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
        int inside = cut.getPixel(120, 120);
        assertTrue(Color.alpha(inside) > 240);
        assertTrue(Color.red(inside) > 200 && Color.green(inside) < 50 && Color.blue(inside) < 50);
        assertEquals(0, Color.alpha(cut.getPixel(315, 5)));
        assertEquals(0, Color.alpha(cut.getPixel(5, 315)));
        assertEquals(ImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CropView.pstList.isEmpty());
    }

    @Test
    public void doneWithNothingTracedAsksForACrop() {
        FreeCropActivity activity = open(200, 200);
        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView message = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTapIsNoOutline() {
        FreeCropActivity activity = open(200, 200);
        TestSupport.drag(cropView(activity), 50, 50, 50, 50);
        assertFalse(CropView.check());
    }

    @Test
    public void rotateSwapsWidthAndHeight() {
        FreeCropActivity activity = open(200, 100);
        ViewGroup.LayoutParams before = activity.findViewById(R.id.crop_it).getLayoutParams();
        int width = before.width, height = before.height;
        activity.findViewById(R.id.rotate).performClick();
        ViewGroup.LayoutParams after = activity.findViewById(R.id.crop_it).getLayoutParams();
        assertEquals(height, after.width);
        assertEquals(width, after.height);
    }
}
