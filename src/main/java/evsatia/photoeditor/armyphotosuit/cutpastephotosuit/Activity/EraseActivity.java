/*
 * Copies the shared captured bitmap into a mutable ARGB_8888 copy and shows it. Touches are mapped
 * from view coordinates back to bitmap pixels, and a round CLEAR brush punches transparent strokes
 * into the copy. On "done", the erased bitmap replaces the shared pictures in BitmapHolder and
 * SuitEditActivity.baseBitmap. Then it returns a result when started for one, or opens
 * SuitEditActivity otherwise.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

/** Rubs out parts of the composed picture with a round brush that follows the finger. */
public class EraseActivity extends Activity {
    Bitmap erased;
    Canvas eraseCanvas;
    ImageView eraseImage;
    final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        // The copy must be mutable for a Canvas to draw on it, and needs an alpha channel so that
        // cleared pixels become transparent.
        erased = BitmapHolder.capturedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        eraseCanvas = new Canvas(erased);
        // CLEAR sets every pixel under the stroke to transparent instead of painting a colour.
        brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        // The brush is a fifteenth of the longer side; for example, a 1200x900 bitmap gets an 80
        // px wide stroke.
        brush.setStrokeWidth(Math.max(erased.getWidth(), erased.getHeight()) / 15f);

        eraseImage = (ImageView) findViewById(R.id.erase_image);
        eraseImage.setImageBitmap(erased);
        eraseImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // view coordinates back to the bitmap's
                Matrix toBitmap = new Matrix();
                // The image matrix maps bitmap pixels into the view's content area, so its inverse
                // brings the touch back to bitmap pixels.
                eraseImage.getImageMatrix().invert(toBitmap);
                // The image matrix does not include padding, so padding is removed before mapping.
                float[] p = {event.getX() - eraseImage.getPaddingLeft(), event.getY() - eraseImage.getPaddingTop()};
                toBitmap.mapPoints(p);
                // Every event after the down, up included, draws a segment from the previous
                // point, so moves join into one unbroken stroke; a down draws only a dot.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    eraseCanvas.drawLine(lastX, lastY, p[0], p[1], brush);
                } else {
                    eraseCanvas.drawPoint(p[0], p[1], brush);
                }
                lastX = p[0];
                lastY = p[1];
                eraseImage.invalidate();
                return true;
            }
        });

        findViewById(R.id.erase_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three references point at the erased bitmap, so whichever one a later screen
                // reads shows the erasure.
                BitmapHolder.bitmap = erased;
                BitmapHolder.capturedBitmap = erased;
                SuitEditActivity.baseBitmap = erased;
                // getCallingActivity is non-null only when started for a result; in that case this
                // screen closes, otherwise it stays beneath the new editor screen.
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startActivity(new Intent(EraseActivity.this, SuitEditActivity.class));
                }
            }
        });
    }
}
