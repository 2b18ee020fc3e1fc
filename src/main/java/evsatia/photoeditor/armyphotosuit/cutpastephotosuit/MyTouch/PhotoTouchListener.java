/*
 * A touch listener that edits the view's own translation, scale and rotation properties. Each
 * point is mapped from the view's local coordinates into its parent's with toParent, because local
 * coordinates shift as the view moves. lastX and lastY carry the one-finger drag between events.
 * The start fields snapshot the two-finger gesture at its start, so each move is applied relative
 * to that start rather than added up step by step.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two. Touch points are
 * taken back to the parent's coordinates, which do not change while the view moves.
 */
public class PhotoTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private float startSpan, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                // When the first finger of two lifts, index 1 is the one that stays; resetting the
                // last point to it stops the next one-finger move from jumping.
                int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                float[] p = toParent(view, event, keep);
                lastX = p[0];
                lastY = p[1];
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                float[] a = toParent(view, event, 0);
                float[] b = toParent(view, event, 1);
                // Span, angle, scale and rotation are recorded once here; every later two-finger
                // move compares against them.
                startSpan = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
                startAngle = angle(a, b);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float[] p = toParent(view, event, 0);
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                } else if (startSpan > 0) {
                    float[] a = toParent(view, event, 0);
                    float[] b = toParent(view, event, 1);
                    // For example, a start span of 100 px with start scale 1, now spread to 150
                    // px, gives scale 1.5.
                    float scale = startScale * (float) Math.hypot(b[0] - a[0], b[1] - a[1]) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // Rotation follows the turn of the line between the fingers since the gesture
                    // began, for example from 0° to 30° adds 30°.
                    view.setRotation(startRotation + angle(a, b) - startAngle);
                }
                break;
        }
        return true;
    }

    private static float[] toParent(View view, MotionEvent event, int index) {
        float[] p = {event.getX(index), event.getY(index)};
        // The view's matrix applies its translation, scale and rotation; adding left and top then
        // places the point in the parent's coordinates.
        view.getMatrix().mapPoints(p);
        p[0] += view.getLeft();
        p[1] += view.getTop();
        return p;
    }

    private static float angle(float[] a, float[] b) {
        // atan2 takes y first and returns the direction from a to b in degrees, from -180 to 180.
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
