/*
 * Exercises the suit editor under Robolectric, starting each test from a 200 x 200 photo in
 * BitmapHolder.bitmap and a cleared saved path. Buttons are clicked by id and the effect is read
 * back from the views: the background bitmap for the background list and blur bar, the photo's
 * alpha and flip, the option panels' visibility and the main frame's size. Saving is followed
 * through its progress dialog to the written file, the path left in BitmapHolder.savedPath and the
 * share screen; a failed save must leave that path null. The eraser round trip is answered with
 * receiveResult.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.MyApplication;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.Share_Activity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.SuitEditActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private SuitEditActivity activity;

    @Before
    public void open() {
        // Static holders carry the photo between screens; savedPath is reset so the save tests can
        // tell whether a save recorded a file.
        BitmapHolder.bitmap = TestSupport.quarters(200, 200);
        BitmapHolder.savedPath = null;
        activity = Robolectric.buildActivity(SuitEditActivity.class).setup().get();
    }

    /**
     * Reads the bitmap currently shown behind the photo.
     */
    private Bitmap background() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_background)).getDrawable()).getBitmap();
    }

    @Test
    public void backgroundSevenBlursAndComesBack() {
        activity.findViewById(R.id.bg).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listframe).getVisibility());
        // The background list is a row inside framelist; its eighth entry, index 7, is expected to
        // load the asset bg/bg_7.jpg.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.framelist)).getChildAt(0);
        row.getChildAt(7).performClick();
        Bitmap seven = SuitEditActivity.loadAssetBitmap(activity, "bg/bg_7.jpg");
        assertTrue(background().sameAs(seven));

        SeekBar blur = activity.findViewById(R.id.blurseek);
        // Any blur above 0 changes the pixels but keeps the size; back at 0 the unblurred asset
        // bitmap must return exactly.
        blur.setProgress(5);
        assertEquals(seven.getWidth(), background().getWidth());
        assertFalse(background().sameAs(seven));
        blur.setProgress(0);
        assertTrue(background().sameAs(seven));
    }

    @Test
    public void opacitySeekSetsThePhotosAlpha() {
        ((SeekBar) activity.findViewById(R.id.opacityseek)).setProgress(100);
        // Progress 100 gives alpha 100, so the bar's value is used as the alpha unchanged.
        assertEquals(100, ((ImageView) activity.findViewById(R.id.image)).getImageAlpha());
    }

    @Test
    public void opacityPanelHidesTheOthersAndTheFrameKeepsItsSize() {
        View frame = activity.findViewById(R.id.main_frame);
        // The frame's height is taken before any panel opens; showing a panel below it must not
        // change it.
        int height = frame.getHeight();
        activity.findViewById(R.id.bg).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lays the screen out again
        assertEquals(height, frame.getHeight());
        // The opacity button toggles: the first tap shows its bar and hides the background list,
        // the second hides the bar again.
        activity.findViewById(R.id.opacity).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekopacity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listframe).getVisibility());
        activity.findViewById(R.id.opacity).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.seekopacity).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(height, frame.getHeight());
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndSharesNothing() throws Exception {
        // A plain file given as the save folder makes writing fail.
        File notAFolder = File.createTempFile("pictures", ".txt");
        MyApplication.savePath = notAFolder.getPath();
        activity.findViewById(R.id.savepic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The outcome is only checked once the progress dialog has closed.
        TestSupport.waitUntil(() -> !dialog.isShowing());
        assertEquals("Picture not saved", ShadowToast.getTextOfLatestToast());
        assertNull(BitmapHolder.savedPath);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aMirroredPhotoStaysMirroredAfterTheEraser() {
        // Mirrors the photo, then opens the eraser and answers with a cancel, which must keep the
        // mirrored photo: green at (0,0), red again once flipped back.
        activity.findViewById(R.id.flipimg).performClick();
        activity.findViewById(R.id.eraser).performClick();
        Intent toEraser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(toEraser, Activity.RESULT_CANCELED, null);
        ImageView photo = activity.findViewById(R.id.image);
        assertEquals(Color.GREEN, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
        activity.findViewById(R.id.flipimg).performClick();
        assertEquals(Color.RED, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void saveWithVignetteOpenWritesTheWholeFrameAndGoesOnToShare() {
        View frame = activity.findViewById(R.id.main_frame);
        // Measured before the vignette bar opens, so the saved size can be compared with the frame
        // as first laid out.
        int width = frame.getWidth(), height = frame.getHeight();
        activity.findViewById(R.id.vignettebtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekvignette).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.savepic).performClick();
        // the picture is taken at the tap: hiding what covers the frame now leaves it whole
        activity.findViewById(R.id.iv_background).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.imagevignetter).setVisibility(View.INVISIBLE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's lin2 part showing is the sign that the file has been written.
        TestSupport.waitUntil(() -> dialog.findViewById(R.id.lin2).getVisibility() == View.VISIBLE);

        // The file must land directly in the configured save folder.
        File saved = new File(BitmapHolder.savedPath);
        assertEquals(new File(MyApplication.savePath), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(picture);
        // the background covers the whole frame, so nothing is trimmed
        assertEquals(width, picture.getWidth());
        assertEquals(height, picture.getHeight());

        // The dialog's save button then leads on to the share screen.
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(Share_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
