package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

/** Pictures for the tests: opaque bitmaps with a colour per quarter, and PNG files of them. */
public final class TestImages {
    private TestImages() {
    }

    public static Bitmap quarters(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean left = x < width / 2, top = y < height / 2;
                bitmap.setPixel(x, y, top ? (left ? Color.RED : Color.GREEN) : (left ? Color.BLUE : Color.YELLOW));
            }
        }
        return bitmap;
    }

    public static Uri writePng(int width, int height) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            quarters(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return Uri.fromFile(file);
    }
}
