/*
 * Robolectric tests of the stickers in SuitEditActivity. Each test puts a 200 by 200 quartered
 * picture in BitmapHolder.bitmap, builds the editor, and treats the last child of main_frame as
 * the newest sticker. The cap tests click the cap button and then the child at index 2 of fmcap's
 * first child. They wait for the new view to be laid out, then compare its drawing with the cap_3
 * drawable while TestSupport.drag touches it. The text tests go through typed(), which runs
 * TextActivity on the editor's own request and hands the result back.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.SuitEditActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.TextActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.StickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private SuitEditActivity editor;
    private ViewGroup frame;

    @Before
    public void open() {
        // Set before the activity is built, so anything the editor reads from it during setup is
        // this picture.
        BitmapHolder.bitmap = TestSupport.quarters(200, 200);
        editor = Robolectric.buildActivity(SuitEditActivity.class).setup().get();
        frame = editor.findViewById(R.id.main_frame);
    }

    /**
     * The child added last is at the end and drawn above the rest; on an empty frame the index is
     * -1 and getChildAt gives null.
     */
    private View top() {
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void capItemTwoAddsCapThreeAndItsDeleteHandleRemovesIt() {
        int before = frame.getChildCount();
        editor.findViewById(R.id.cap).performClick();
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.fmcap)).getChildAt(0);
        row.getChildAt(2).performClick();
        // Waiting for a nonzero width lets queued work add and lay out the sticker, and keeps
        // TestSupport.drawing from asking createBitmap for a zero-sized bitmap, which it rejects.
        TestSupport.waitUntil(() -> top().getWidth() > 0);
        StickerView sticker = (StickerView) top();
        assertEquals(before + 1, frame.getChildCount());

        Bitmap cap = BitmapFactory.decodeResource(editor.getResources(), R.drawable.cap_3);
        Bitmap drawn = TestSupport.drawing(sticker);
        // The view's centre must show the cap's centre colour, so the cap is drawn centred; (5, 5)
        // lies outside it and must be transparent.
        int cx = sticker.getWidth() / 2, cy = sticker.getHeight() / 2;
        assertEquals(cap.getPixel(cap.getWidth() / 2, cap.getHeight() / 2), drawn.getPixel(cx, cy));
        assertEquals(0, Color.alpha(drawn.getPixel(5, 5)));

        // a touch away from the sticker is not its own
        TestSupport.drag(sticker, 5, 5, 5, 5);
        // A down and an up at (5, 5) with no move leave the count unchanged, so that spot is not
        // the delete handle.
        assertEquals(before + 1, frame.getChildCount());
        // a drag on it moves it
        TestSupport.drag(sticker, cx, cy, cx + 30, cy, cx + 30, cy);
        assertEquals(cap.getPixel(cap.getWidth() / 2, cap.getHeight() / 2), TestSupport.drawing(sticker).getPixel(cx + 30, cy));

        // The cap's top-left corner after the 30-pixel move: (W - w) / 2 + 30 across and (H - h) /
        // 2 down for view W by H and cap w by h. A tap there must remove the sticker.
        float left = (sticker.getWidth() - cap.getWidth()) / 2f + 30, top = (sticker.getHeight() - cap.getHeight()) / 2f;
        TestSupport.drag(sticker, left, top, left, top);
        assertEquals(before, frame.getChildCount());
    }

    @Test
    public void dragOnTheResizeHandleScalesAboutTheCentre() {
        editor.findViewById(R.id.cap).performClick();
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.fmcap)).getChildAt(0)).getChildAt(2).performClick();
        TestSupport.waitUntil(() -> top().getWidth() > 0);
        View sticker = top();
        Bitmap cap = BitmapFactory.decodeResource(editor.getResources(), R.drawable.cap_3);
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        // The drag runs from the cap's bottom-right corner (cx + hx, cy + hy) to (cx + 2hx, cy +
        // 2hy), doubling the corner's distance from the centre.
        float hx = cap.getWidth() / 2f, hy = cap.getHeight() / 2f;
        int colour = cap.getPixel(cap.getWidth() / 2, cap.getHeight() / 2);
        // the cap's band reaches 40 of 48 pixels out from the centre; twice as large it reaches 80
        assertEquals(0, Color.alpha(TestSupport.drawing(sticker).getPixel((int) cx + 60, (int) cy)));
        TestSupport.drag(sticker, cx + hx, cy + hy, cx + 2 * hx, cy + 2 * hy, cx + 2 * hx, cy + 2 * hy);
        assertEquals(colour, TestSupport.drawing(sticker).getPixel((int) cx + 60, (int) cy));
    }

    /**
     * Clicks the text button and checks that the started request targets TextActivity. Builds that
     * screen from the same intent, types, presses done, and checks RESULT_OK. receiveResult
     * matches the result to the editor's pending request by its intent.
     */
    private Intent typed(String text) {
        editor.findViewById(R.id.text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), request.intent.getComponent().getClassName());
        TextActivity textScreen = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        ((EditText) textScreen.findViewById(R.id.text_input)).setText(text);
        textScreen.findViewById(R.id.text_done).performClick();
        assertTrue(textScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(textScreen).getResultCode());
        Intent result = shadowOf(textScreen).getResultIntent();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        return result;
    }

    @Test
    public void typedTextBecomesASticker() {
        int before = frame.getChildCount();
        Intent result = typed("Hi");
        Bitmap text = BitmapFactory.decodeFile(result.getStringExtra("text_path"));
        assertNotNull(text);
        boolean inked = false;
        // The scans stop at the first pixel with any alpha; a picture with no ink runs through and
        // fails below.
        for (int x = 0; x < text.getWidth() && !inked; x++) {
            for (int y = 0; y < text.getHeight() && !inked; y++) {
                inked = Color.alpha(text.getPixel(x, y)) > 0;
            }
        }
        assertTrue(inked);
        assertEquals(before + 1, frame.getChildCount());
        assertTrue(top() instanceof StickerView);
    }

    @Test
    public void emptyTextAddsNothing() {
        int before = frame.getChildCount();
        Intent result = typed("");
        // typed asserts RESULT_OK here too, so empty text still returns a result, only without
        // text_path, and the frame must stay the same.
        assertFalse(result.hasExtra("text_path"));
        assertEquals(before, frame.getChildCount());
    }
}
