/*
 * Covers the erase screen, where a finger drag clears pixels of the shown bitmap to transparency.
 * Both tests begin from one 200 x 200 picture placed in both BitmapHolder.capturedBitmap and
 * BitmapHolder.bitmap. The first checks that pixels on the dragged row are cleared while nearby
 * rows and the captured bitmap stay as they were, and that done hands the erased bitmap on and
 * opens the editor. The second starts the eraser from the editor for a result and checks that the
 * editor then shows that same bitmap object.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.EraseActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.SuitEditActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class EraseTest {

    @Before
    public void picture() {
        BitmapHolder.capturedBitmap = TestSupport.quarters(200, 200);
        BitmapHolder.bitmap = BitmapHolder.capturedBitmap;
    }

    /** Drags across the erase screen's image along bitmap row y, from x0 to x1; returns the shown bitmap. */
    private static Bitmap eraseRow(EraseActivity activity, float x0, float x1, float y) {
        ImageView image = activity.findViewById(R.id.erase_image);
        // Points are given in bitmap coordinates; the image matrix maps them to view coordinates,
        // where the touch events land.
        float[] points = {x0, y, (x0 + x1) / 2, y, x1, y, x1, y};
        image.getImageMatrix().mapPoints(points);
        TestSupport.drag(image, points);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void dragErasesUnderTheFingerAndDoneOpensTheEditor() {
        EraseActivity activity = Robolectric.buildActivity(EraseActivity.class).setup().get();
        Bitmap erased = eraseRow(activity, 20, 180, 100);
        // The drag from x 20 to 180 must clear pixels at 30 and 170 on row 100, while rows 60 and
        // 140 keep red and yellow and the captured bitmap stays blue, so erasing works on a
        // separate bitmap.
        assertEquals(0, Color.alpha(erased.getPixel(30, 100)));
        assertEquals(0, Color.alpha(erased.getPixel(170, 100)));
        assertEquals(Color.RED, erased.getPixel(30, 60));
        assertEquals(Color.YELLOW, erased.getPixel(170, 140));
        assertEquals(Color.BLUE, BitmapHolder.capturedBitmap.getPixel(30, 100));

        activity.findViewById(R.id.erase_done).performClick();
        // Done must hand on the very bitmap that was erased.
        assertSame(erased, BitmapHolder.bitmap);
        assertEquals(SuitEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorsEraserReturnsTheErasedPhoto() {
        SuitEditActivity editor = Robolectric.buildActivity(SuitEditActivity.class).setup().get();
        editor.findViewById(R.id.eraser).performClick();
        Intent toEraser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(EraseActivity.class.getName(), toEraser.getComponent().getClassName());

        // Built from the editor's own intent; the calling activity is set so the result has
        // somewhere to go.
        EraseActivity eraser = Robolectric.buildActivity(EraseActivity.class, toEraser).create().get();
        shadowOf(eraser).setCallingActivity(editor.getComponentName());
        Bitmap erased = eraseRow(eraser, 20, 180, 100);
        eraser.findViewById(R.id.erase_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        assertTrue(eraser.isFinishing());

        // The editor must then show the same bitmap object the eraser produced.
        shadowOf(editor).receiveResult(toEraser, Activity.RESULT_OK, null);
        ImageView photo = editor.findViewById(R.id.image);
        assertSame(erased, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }
}
