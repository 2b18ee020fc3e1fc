/*
 * One Robolectric test of the vignette in SuitEditActivity on a 200 by 200 quartered picture. It
 * clicks the vignette button and waits for imagevignetter to get a drawable. It then sets the
 * intensity and feather seek bars and reads pixels from the view's drawing.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.SuitEditActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class VignetteTest {

    @Test
    public void intensityDarkensOrLightensTheCornersAndFeatherWidensTheBand() {
        BitmapHolder.bitmap = TestSupport.quarters(200, 200);
        SuitEditActivity editor = Robolectric.buildActivity(SuitEditActivity.class).setup().get();
        editor.findViewById(R.id.vignettebtn).performClick();
        ImageView vignette = editor.findViewById(R.id.imagevignetter);
        TestSupport.waitUntil(() -> vignette.getDrawable() != null);
        assertEquals(View.VISIBLE, vignette.getVisibility());
        SeekBar intensity = editor.findViewById(R.id.intensityseek);
        SeekBar feather = editor.findViewById(R.id.featherseek);
        // the view's starting values show a vignette, read back into the seeks
        assertTrue(intensity.getProgress() > 50);
        assertTrue(feather.getProgress() > 0);

        // setProgress calls the seek bar's listener with fromUser false, so the view must react to
        // changes made from code.
        intensity.setProgress(100);
        Bitmap drawn = TestSupport.drawing(vignette);
        int w = drawn.getWidth(), h = drawn.getHeight();
        // At intensity 100 a corner must be opaque with red under 10 and the centre transparent;
        // at 0 the opposite corner must be opaque with red over 245.
        int corner = drawn.getPixel(1, 1);
        assertEquals(255, Color.alpha(corner));
        assertTrue(Color.red(corner) < 10);
        assertEquals(0, Color.alpha(drawn.getPixel(w / 2, h / 2)));

        intensity.setProgress(0);
        corner = TestSupport.drawing(vignette).getPixel(w - 2, h - 2);
        assertEquals(255, Color.alpha(corner));
        assertTrue(Color.red(corner) > 245);

        // at 70% of the way from the centre to a side
        int x = w / 2 + (int) (0.35f * w), y = h / 2;
        // For a 200-wide view, x is 100 + 70 = 170; feather 20 must leave it transparent and
        // feather 80 give it alpha above 50.
        feather.setProgress(20);
        int narrow = Color.alpha(TestSupport.drawing(vignette).getPixel(x, y));
        feather.setProgress(80);
        int wide = Color.alpha(TestSupport.drawing(vignette).getPixel(x, y));
        assertEquals(0, narrow);
        assertTrue(wide > 50);
    }
}
