/*
 * A full-frame view that draws one bitmap through a Matrix. The bitmap is centred on the first
 * draw after setBitmap, because the view's size is known only then. Touch handling picks a mode on
 * the down event: a tap near the top-left corner calls onDelete, a touch near the bottom-right
 * corner starts RESIZE, and a touch inside the bitmap starts MOVE. Moves then change the matrix,
 * while up or cancel clears the mode. corners(), used by both drawing and hit testing, gives the
 * current corner positions from the matrix.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over the whole frame: draws its bitmap, centred at first. In edit mode it also
 * draws a frame with a delete handle (top-left corner) and a resize/rotate handle (bottom-right).
 * A drag on the sticker moves it, a drag on the resize handle scales and rotates it about its
 * centre, a tap on the delete handle deletes it. Touches outside it pass on to the views below.
 */
public class StickerView extends View {
    /**
     * Set on the down event, the touch mode decides what later move events do.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private Bitmap bitmap;
    /**
     * The matrix maps bitmap pixels to view coordinates and holds all moves, scales and rotations
     * added up.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Stays false until onDraw has centred the bitmap; until then touches are refused.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = NONE;
    /**
     * The previous touch point, which each move measures its change from.
     */
    private float lastX, lastY;
    /**
     * 14 dp; at density 3 this is 42 px.
     */
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;

    public interface OperationListener {
        void onDelete();

        void onSelected(StickerView sticker);

        void onMoveToFront(StickerView sticker);
    }

    public StickerView(Context context) {
        super(context);
        handleRadius = 14 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap is centred again on the next draw, which drops any earlier moves.
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Corners are packed as x,y pairs, so c[0],c[1] is top-left and c[4],c[5] is bottom-right
        // after mapping.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        if (!placed) {
            // For example, a 1080x1920 view with a 400x300 bitmap translates by 340, 810.
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // The modulo wraps the last side back to the first corner, which closes the frame.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            handlePaint.setColor(Color.rgb(211, 47, 47));
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            handlePaint.setColor(Color.rgb(25, 118, 210));
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // Hits count within 1.5 times the drawn radius; at density 3 that is 63 px from the
        // handle's centre.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean contains(float x, float y) {
        // Mapping the touch back through the inverse matrix turns the hit test into a plain
        // rectangle check, whatever the rotation.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first draw there is no placement, so touches pass on to the views below.
        if (bitmap == null || !placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete check comes first, so it wins when the two handle zones overlap on a
                // very small sticker.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = RESIZE;
                } else if (contains(x, y)) {
                    mode = MOVE;
                } else {
                    // Refusing the down event means this view receives no more of the gesture, so
                    // it goes to the views below.
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onSelected(this);
                    operationListener.onMoveToFront(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The midpoint of the top-left and bottom-right corners is the bitmap's centre
                    // under any scale or rotation.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    // A previous point exactly on the centre would divide by zero, so scaling
                    // skips that step.
                    if (before > 0) {
                        // For example, a finger 100 px from the centre moving to 150 px scales by
                        // 1.5.
                        float scale = (float) (Math.hypot(x - cx, y - cy) / before);
                        matrix.postScale(scale, scale, cx, cy);
                    }
                    // Rotation is the change in the finger's angle around the centre since the
                    // last event.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postRotate(degrees, cx, cy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // The last point is updated after every handled event, the down included, so the first
        // move is measured from the down point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
