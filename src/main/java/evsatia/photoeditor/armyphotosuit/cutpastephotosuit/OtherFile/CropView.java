package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo at 0,0 and lets a finger trace the outline to cut out. The traced points, in
 * bitmap coordinates, collect in pstList; lifting the finger with enough points closes the outline
 * back to its first point.
 */
public class CropView extends View {
    public static List<Point> pstList = new ArrayList<>();
    private static boolean closed;

    private final Bitmap bitmap;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        pstList = new ArrayList<>();
        closed = false;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5f);
        linePaint.setColor(Color.WHITE);
        linePaint.setPathEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
    }

    /** True once the traced outline is closed. */
    public static boolean check() {
        return closed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        Path path = new Path();
        for (int i = 0; i < pstList.size(); i++) {
            Point p = pstList.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pstList.add(new Point((int) event.getX(), (int) event.getY()));
        if (event.getAction() == MotionEvent.ACTION_UP && pstList.size() > 2) {
            pstList.add(pstList.get(0));
            closed = true;
        }
        invalidate();
        return true;
    }
}
