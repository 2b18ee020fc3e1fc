package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import imagezoom.ZoomImageBase;

/**
 * Draws an oval vignette over its whole area: the edges darken for a positive intensity and
 * lighten for a negative one, more strongly the larger |intensity| (-100 to 100). Feather (0 to 1)
 * is the width of the soft band, as a share of the oval's radius, inside which the edge fades in.
 */
public class ImageViewVignette extends ZoomImageBase {
    private int vignetteIntensity = 60;
    private float vignetteFeather = 0.5f;
    private final Paint paint = new Paint();
    private final Matrix shaderMatrix = new Matrix();

    public ImageViewVignette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getVignetteIntensity() {
        return vignetteIntensity;
    }

    public void setVignetteIntensity(int vignetteIntensity) {
        this.vignetteIntensity = vignetteIntensity;
        invalidate();
    }

    public float getVignetteFeather() {
        return vignetteFeather;
    }

    public void setVignetteFeather(float vignetteFeather) {
        this.vignetteFeather = vignetteFeather;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0 || vignetteIntensity == 0) {
            return;
        }
        int alpha = Math.min(255, Math.abs(vignetteIntensity) * 255 / 100);
        int edge = vignetteIntensity > 0 ? Color.argb(alpha, 0, 0, 0) : Color.argb(alpha, 255, 255, 255);
        float inner = Math.max(0f, Math.min(1f, 1f - vignetteFeather));
        // A circle of radius 1 at the origin, stretched to the oval that fills the view.
        RadialGradient gradient = new RadialGradient(0f, 0f, 1f, new int[]{Color.TRANSPARENT, Color.TRANSPARENT, edge},
                new float[]{0f, inner, 1f}, Shader.TileMode.CLAMP);
        shaderMatrix.setScale(w / 2f, h / 2f);
        shaderMatrix.postTranslate(w / 2f, h / 2f);
        gradient.setLocalMatrix(shaderMatrix);
        paint.setShader(gradient);
        paint.setColorFilter(getColorFilter());
        canvas.drawRect(0, 0, w, h, paint);
    }
}
