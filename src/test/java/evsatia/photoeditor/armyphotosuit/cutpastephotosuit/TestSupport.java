/*
 * Static helpers for the Robolectric tests that build a quartered test picture or write it to the
 * app's cache directory. They also render a view into a bitmap, replay one-finger touch paths on a
 * view, and run the main looper until a condition holds. None of them keeps state between calls.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Pictures, touches and waiting for the tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** An opaque bitmap, red, green, blue and yellow by quarter (top-left, top-right, bottom-left, bottom-right). */
    public static Bitmap quarters(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Halves use integer division: with width 5, columns 0 and 1 are left and 2 to 4
                // right, so odd sizes widen the right or bottom part.
                boolean left = x < width / 2, top = y < height / 2;
                bitmap.setPixel(x, y, top ? (left ? Color.RED : Color.GREEN) : (left ? Color.BLUE : Color.YELLOW));
            }
        }
        return bitmap;
    }

    public static Uri writePng(int width, int height) {
        return Uri.fromFile(write(quarters(width, height), Bitmap.CompressFormat.PNG, ".png"));
    }

    public static File write(Bitmap bitmap, Bitmap.CompressFormat format, String suffix) {
        // The nanoTime suffix keeps files from successive calls apart. PNG ignores the quality of
        // 100, and an IOException fails the calling test.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture_" + System.nanoTime() + suffix);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** What the view draws. */
    public static Bitmap drawing(View view) {
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Sends one-finger touches along the points (x0, y0, x1, y1, ...): down, moves, up. */
    public static void drag(View view, float... points) {
        long t = SystemClock.uptimeMillis();
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            // Values pair into points. Two values send only a down, four a down and an up, and six
            // a down, one move and an up. Events are 2 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i, action, points[i], points[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Runs the main looper until the condition holds, letting background work go on; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Queued main-looper tasks run before each check, and the 10 ms sleep lets other
            // threads progress. The deadline is wall-clock time, and an interrupt also fails.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
