package imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose display type decides how its image is fitted to it. */
public class ZoomImageBase extends ImageView {

    public enum DisplayType {
        /** the image keeps its matrix */
        NONE,
        /** the image is scaled to fit the view */
        FIT_TO_SCREEN,
        /** the image keeps its own size, shrunk to fit only when larger than the view */
        FIT_IF_BIGGER
    }

    public ZoomImageBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayType(DisplayType type) {
        switch (type) {
            case FIT_TO_SCREEN:
                setScaleType(ScaleType.FIT_CENTER);
                break;
            case FIT_IF_BIGGER:
                setScaleType(ScaleType.CENTER_INSIDE);
                break;
            default:
                setScaleType(ScaleType.MATRIX);
        }
    }
}
