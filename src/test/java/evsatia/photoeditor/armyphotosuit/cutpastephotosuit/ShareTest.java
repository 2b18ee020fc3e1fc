/*
 * Checks the share screen, which shows the picture at BitmapHolder.savedPath and shares it. Each
 * test writes a 60 x 40 JPEG and sets its path before building the activity. Sharing from the
 * screen's button and from the full-screen dialog must both start a chooser wrapping a SEND
 * intent. Its stream must be a content URI of this app's provider that decodes back to the 60 x 40
 * picture.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.Share_Activity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private File saved;
    private Share_Activity activity;

    @Before
    public void open() {
        saved = TestSupport.write(TestSupport.quarters(60, 40), Bitmap.CompressFormat.JPEG, ".jpeg");
        BitmapHolder.savedPath = saved.getPath();
        activity = Robolectric.buildActivity(Share_Activity.class).setup().get();
    }

    /**
     * Takes the chooser the activity started and checks the wrapped SEND intent: it grants read
     * access, uses the package's .provider authority, and its stream opens through the content
     * resolver to a 60 x 40 image.
     */
    private void assertSharesTheSavedPicture() throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(60, shared.getWidth());
            assertEquals(40, shared.getHeight());
        }
    }

    @Test
    public void showsAndSharesTheSavedPicture() throws Exception {
        ImageView finalImage = activity.findViewById(R.id.finalimg);
        assertNotNull(finalImage.getDrawable());
        // An intrinsic width of 60 shows the saved file itself is what is displayed.
        assertEquals(60, finalImage.getDrawable().getIntrinsicWidth());
        activity.findViewById(R.id.mypicshareimg).performClick();
        assertSharesTheSavedPicture();
    }

    @Test
    public void fullScreenViewSharesTheSamePicture() throws Exception {
        // Tapping the picture opens a dialog showing it full size, with its own share button.
        activity.findViewById(R.id.finalimg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(60, ((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable().getIntrinsicWidth());
        dialog.findViewById(R.id.sh_share_all).performClick();
        assertSharesTheSavedPicture();
    }
}
