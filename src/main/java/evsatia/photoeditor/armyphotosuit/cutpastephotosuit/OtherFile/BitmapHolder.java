package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile;

import android.graphics.Bitmap;

/**
 * Hands pictures from one screen to the next: the cropped photo (bitmap), the suit capture
 * (capturedBitmap), the editor's capture (captured) and the path of the saved picture.
 */
public class BitmapHolder {
    public static Bitmap bitmap;
    public static Bitmap capturedBitmap;
    public static Bitmap captured;
    public static String savedPath;
}
