/*
 * Robolectric tests of ImageActivity, where the ImageView frame2 shows the chosen suit and frame3
 * the photo inside main_frame. Each test starts from a 120 by 120 quartered photo in
 * BitmapHolder.bitmap with no captured bitmap. Tests click the list and buttons, send touches
 * through TestSupport.drag or hand-built two-pointer events, and compare the bitmaps the
 * ImageViews show.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.EraseActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.ImageActivity;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class SuitTest {
    private ImageActivity activity;

    @Before
    public void open() {
        BitmapHolder.bitmap = TestSupport.quarters(120, 120);
        // Cleared so the done test's non-null check can pass only from a capture made during that
        // test.
        BitmapHolder.capturedBitmap = null;
        activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
    }

    /**
     * Throws if the ImageView has no drawable or one that is not a BitmapDrawable.
     */
    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void listItemThreePutsSuitThreeOnThePhoto() {
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.select_list)).getChildAt(0);
        // The child at index 3 must show suit/army_3.png, which pins that pairing of index to
        // file.
        assertEquals(30, row.getChildCount());
        row.getChildAt(3).performClick();
        assertTrue(shown(R.id.frame2).sameAs(ImageActivity.loadAssetBitmap(activity, "suit/army_3.png")));
    }

    @Test
    public void suitListButtonShowsAndHidesTheListOverTheFrame() {
        View list = activity.findViewById(R.id.select_list), frame = activity.findViewById(R.id.main_frame);
        // Heights before hiding the list and after a layout pass must match, so hiding the list
        // gives the frame no extra space.
        int height = frame.getHeight();
        activity.findViewById(R.id.suitlist).performClick();
        assertEquals(View.GONE, list.getVisibility());
        shadowOf(Looper.getMainLooper()).idle(); // lays the screen out again
        assertEquals(height, frame.getHeight());
        activity.findViewById(R.id.suitlist).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void dragMovesThePhotoAndTheSwitchHandsTouchesToTheSuit() {
        View photo = activity.findViewById(R.id.frame3);
        View suit = activity.findViewById(R.id.frame2);
        // Each drag measures from its own down point: from (50, 50) to (80, 70) gives a
        // translation of (30, 20).
        TestSupport.drag(photo, 50, 50, 80, 70, 80, 70);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);

        activity.findViewById(R.id.switchButton).performClick();
        // After the switch, a 40-pixel drag on the photo leaves its translation at 30, while a
        // drag by (-10, -5) moves the suit.
        TestSupport.drag(photo, 50, 50, 90, 50, 90, 50);
        TestSupport.drag(suit, 50, 50, 40, 45, 40, 45);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(-10f, suit.getTranslationX(), 0.01f);
        assertEquals(-5f, suit.getTranslationY(), 0.01f);
    }

    /**
     * Pointer ids 0 and 1 (the first keeps its default 0) at the given points, with time 0 and
     * precision 1.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersScaleAndRotateThePhoto() {
        View photo = activity.findViewById(R.id.frame3);
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Pointer index 1 is packed into the action bits. The vector between the fingers goes from
        // (50, 0) to (0, 100): twice as long and turned 90 degrees, so the expected scale is 2 and
        // the rotation 90.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.01f);
    }

    @Test
    public void flipPhotoMirrorsItAndFlipsBack() {
        activity.findViewById(R.id.flipphoto).performClick();
        // The photo is red at top-left and green at top-right, so a left-right mirror puts green
        // at (0, 0) and a second flip restores red.
        assertEquals(Color.GREEN, shown(R.id.frame3).getPixel(0, 0));
        activity.findViewById(R.id.flipphoto).performClick();
        assertEquals(Color.RED, shown(R.id.frame3).getPixel(0, 0));
        activity.findViewById(R.id.flipphoto).performClick();
        assertEquals(Color.GREEN, shown(R.id.frame3).getPixel(0, 0));
    }

    @Test
    public void flipSuitMirrorsANewlyPickedSuitToo() {
        activity.findViewById(R.id.flipsuit).performClick();
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.select_list)).getChildAt(0);
        row.getChildAt(3).performClick();
        activity.findViewById(R.id.flipsuit).performClick();
        Bitmap three = ImageActivity.loadAssetBitmap(activity, "suit/army_3.png");
        // The expected picture is flipBitmap's own output for argument 2, so the test follows
        // whatever that call produces.
        assertTrue(shown(R.id.frame2).sameAs(ImageActivity.flipBitmap(three, 2)));
    }

    @Test
    public void doneKeepsTheTrimmedFrameAndOpensTheEraser() {
        View frame = activity.findViewById(R.id.main_frame);
        Bitmap drawn = TestSupport.drawing(frame);
        activity.findViewById(R.id.suit_done).performClick();
        // Peeking leaves the started intent in place for getNextStartedActivity below.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Bitmap captured = BitmapHolder.capturedBitmap;
        assertNotNull(captured);
        int left = 0, right = drawn.getWidth();
        // Scans the middle row inwards to the first pixel with alpha; a row with none would run
        // past the edge and getPixel would throw.
        while (Color.alpha(drawn.getPixel(left, drawn.getHeight() / 2)) == 0) {
            left++;
        }
        while (Color.alpha(drawn.getPixel(right - 1, drawn.getHeight() / 2)) == 0) {
            right--;
        }
        // There must be a transparent left margin. The capture must be exactly right - left wide,
        // with the pixels shifted left by that margin.
        assertTrue(left > 0);
        assertEquals(right - left, captured.getWidth());
        assertEquals(drawn.getPixel(left + 5, drawn.getHeight() / 2), captured.getPixel(5, captured.getHeight() / 2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EraseActivity.class.getName(), next.getComponent().getClassName());
    }
}
