/*
 * Lets the user trace a free-form outline over a picture and cut it out. onCreate decodes the
 * image from the "uri_img" content URI and scales it to fit the screen. setupCropView then puts a
 * fresh CropView over that bitmap, and the traced points are read back from the static list
 * CropView.pstList. Done previews the cut in mImageView with a feathered, blurred-edge mask, then
 * builds the same mask over rootLayout's size. That mask replaces BitmapHolder.bitmap before
 * ImageActivity opens. Reset and rotate both call setupCropView so tracing starts over, and rotate
 * turns mBitmap first.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.CropView;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

public class FreeCropActivity extends Activity implements View.OnClickListener {
    ImageView backButton;
    RelativeLayout closeLayout;
    RelativeLayout cropContainer;
    TextView doneText;
    LinearLayout doneButton;
    ImageView doneIcon;
    Uri imageUri1;
    /**
     * Width and height of the bitmap after onCreate's scaling loops; they are not updated when
     * rotate changes mBitmap.
     */
    int imgHeight;
    int imgWidth;
    Bitmap mBitmap;
    CropView mDrawingView;
    ImageView mImageView;
    LinearLayout resetButton;
    TextView resetText;
    LinearLayout rotateButton;
    ImageView rotateIcon;
    int mRotation = 0;
    ProgressDialog progressDialog;
    RelativeLayout rootLayout;
    /**
     * Full display size in pixels; applyCropMask sizes its preview bitmap to this area.
     */
    int screenHeight;
    int screenWidth;
    /**
     * Largest bitmap size allowed: screen width less one dp and screen height less 60 dp, used by
     * onCreate and by rotate.
     */
    int maxWidth;
    int maxHeight;
    ImageView resetIcon;
    TextView rotateText;

    /**
     * Finds the views and registers this activity as click listener for back, close, reset, done
     * and rotate; must run before tintIconsWhite and before any click handler touches these
     * fields.
     */
    private void initViews() {
        this.cropContainer = (RelativeLayout) findViewById(R.id.crop_it);
        this.resetButton = (LinearLayout) findViewById(R.id.reset);
        this.resetButton.setOnClickListener(this);
        this.doneButton = (LinearLayout) findViewById(R.id.done);
        this.doneButton.setOnClickListener(this);
        this.closeLayout = (RelativeLayout) findViewById(R.id.closeView);
        this.closeLayout.setOnClickListener(this);
        ImageView closeBtn = (ImageView) findViewById(R.id.CloseView);
        ImageView our = (ImageView) findViewById(R.id.show);
        this.mImageView = (ImageView) findViewById(R.id.our_image);
        this.rotateButton = (LinearLayout) findViewById(R.id.rotate);
        this.rotateButton.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        // INVISIBLE rather than GONE keeps rootLayout laid out with a real size, which
        // createMaskedBitmap needs for the mask's width and height.
        this.rootLayout.setVisibility(View.INVISIBLE);
        this.resetText = (TextView) findViewById(R.id.tv_reset);
        this.resetIcon = (ImageView) findViewById(R.id.iv_reset);
        this.doneText = (TextView) findViewById(R.id.tv_done);
        this.doneIcon = (ImageView) findViewById(R.id.iv_done);
        this.rotateText = (TextView) findViewById(R.id.tv_rotate);
        this.rotateIcon = (ImageView) findViewById(R.id.iv_rotate);
        tintIconsWhite();
    }

    /**
     * Sets the icons and labels of reset, rotate and done to white; the click handlers call it
     * first so all buttons look the same.
     */
    private void tintIconsWhite() {
        this.resetIcon.setColorFilter(getResources().getColor(R.color.white));
        this.resetText.setTextColor(getResources().getColor(R.color.white));
        this.rotateIcon.setColorFilter(getResources().getColor(R.color.white));
        this.rotateText.setTextColor(getResources().getColor(R.color.white));
        this.doneIcon.setColorFilter(getResources().getColor(R.color.white));
        this.doneText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Builds the saved cut-out: the traced outline is filled with a 40px blur, then mBitmap is
     * drawn over it so only pixels inside or outside the outline survive, as chosen by
     * CropView.check(); the bitmap takes the view's size, not the bitmap's.
     */
    private Bitmap createMaskedBitmap(View view) {
        // Bitmap.createBitmap throws if the view's width or height is zero, so the view must
        // already be laid out.
        Bitmap mask = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(mask);
        Paint SmoothingPaint = new Paint();
        SmoothingPaint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        SmoothingPaint.setAntiAlias(true);
        Path p = new Path();
        // The path starts at the first touched point. Points are in bitmap coordinates because the
        // bitmap is drawn at 0,0.
        for (int i = 0; i < CropView.pstList.size(); i++) {
            if (i == 0) p.moveTo(CropView.pstList.get(i).x, CropView.pstList.get(i).y);
            else p.lineTo(CropView.pstList.get(i).x, CropView.pstList.get(i).y);
        }
        // The path is filled (default paint style) with a 40px blur, which gives a feathered edge.
        // As in the preview, SRC_IN keeps bitmap pixels where that fill left alpha, SRC_OUT the rest.
        tempCanvas.drawPath(p, SmoothingPaint);
        SmoothingPaint.setXfermode(new PorterDuffXfermode(CropView.check() ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_OUT));
        tempCanvas.drawBitmap(this.mBitmap, 0.0f, 0.0f, SmoothingPaint);
        return mask;
    }

    /**
     * Returns a new bitmap turned by angle around the origin. createBitmap with the matrix sizes
     * the result to the turned bounds, so a 972x648 bitmap turned by 90 comes back as 648x972.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap b2 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return b2;
    }

    /**
     * Shows a blocking progress dialog, then builds the masked bitmap, resets the crop screen and
     * opens ImageActivity, which reads the result from BitmapHolder.bitmap.
     */
    private void saveImage() {
        this.progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        // The Handler is bound to the UI thread, so the work runs there about 100 ms later, which
        // gives the dialog a chance to draw before masking blocks the thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Overwrites the decoded source image held in BitmapHolder.bitmap with the
                // cut-out, so the next screen gets only the masked result.
                BitmapHolder.bitmap = FreeCropActivity.this.createMaskedBitmap(FreeCropActivity.this.rootLayout);
                FreeCropActivity.this.progressDialog.dismiss();
                // Clears the preview and builds a new CropView so that returning from
                // ImageActivity shows an untraced crop screen.
                FreeCropActivity.this.mImageView.setImageBitmap(null);
                FreeCropActivity.this.setupCropView();
                FreeCropActivity.this.startActivity(new Intent(FreeCropActivity.this, ImageActivity.class));
            }
        }, 100);
    }

    /**
     * Replaces the container's CropView with a new one sized to the current mBitmap. Reset, rotate
     * and save all call this so the next crop starts over on the current bitmap.
     */
    private void setupCropView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.cropContainer.getLayoutParams();
        layoutParams.height = this.mBitmap.getHeight();
        layoutParams.width = this.mBitmap.getWidth();
        this.cropContainer.setLayoutParams(layoutParams);
        this.mDrawingView = new CropView(this, this.mBitmap);
        this.cropContainer.removeAllViews();
        this.cropContainer.addView(this.mDrawingView);
    }

    /**
     * Draws a preview of the cut into mImageView without saving it; inverse true uses SRC_IN and
     * keeps pixels inside the traced outline, and false uses SRC_OUT and keeps those outside it.
     */
    public void applyCropMask(boolean inverse) {
        // The mask is screen-sized rather than bitmap-sized. The bitmap was scaled in onCreate, and
        // again on rotate, to fit within the screen, so it lies inside this area.
        Bitmap mask = Bitmap.createBitmap(this.screenWidth, this.screenHeight, this.mBitmap.getConfig());
        Canvas tempCanvas = new Canvas(mask);
        Paint SmoothingPaint = new Paint();
        SmoothingPaint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        SmoothingPaint.setAntiAlias(true);
        Path p = new Path();
        for (int i = 0; i < CropView.pstList.size(); i++) {
            if (i == 0) p.moveTo(CropView.pstList.get(i).x, CropView.pstList.get(i).y);
            else p.lineTo(CropView.pstList.get(i).x, CropView.pstList.get(i).y);
        }
        System.out.println("points" + CropView.pstList.size());
        tempCanvas.drawPath(p, SmoothingPaint);
        if (inverse) {
            SmoothingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            SmoothingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        tempCanvas.drawBitmap(this.mBitmap, 0.0f, 0.0f, SmoothingPaint);
        // Only the preview ImageView gets the mask; mBitmap itself is left unchanged here.
        this.mImageView.setImageBitmap(mask);
    }

    /**
     * Handles the toolbar; reset and rotate discard the current trace by replacing the CropView,
     * and done previews and then saves the trace.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.closeView:
                this.closeLayout.setVisibility(View.GONE);
                return;
            case R.id.done:
                tintIconsWhite();
                this.doneIcon.setColorFilter(getResources().getColor(R.color.white));
                this.doneText.setTextColor(getResources().getColor(R.color.white));
                // rootLayout starts INVISIBLE and is only shown here.
                this.rootLayout.setVisibility(View.VISIBLE);
                // With no traced points, only the message is shown and nothing is masked or saved.
                if (CropView.pstList.size() == 0) {
                    Snackbar snackbar = Snackbar.make(this.rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackbar.show();
                    return;
                }
                // The same check() result picks the mode here and in createMaskedBitmap, so the
                // preview and the saved image match as long as the trace does not change in
                // between.
                boolean check = CropView.check();
                applyCropMask(check);
                saveImage();
                return;
            case R.id.reset:
                tintIconsWhite();
                this.resetIcon.setColorFilter(getResources().getColor(R.color.white));
                this.resetText.setTextColor(getResources().getColor(R.color.white));
                // Removes any preview and puts an empty CropView over the unchanged mBitmap.
                this.mImageView.setImageBitmap(null);
                setupCropView();
                return;
            case R.id.rotate:
                tintIconsWhite();
                this.rotateIcon.setColorFilter(getResources().getColor(R.color.white));
                this.rotateText.setTextColor(getResources().getColor(R.color.white));
                this.mRotation = 90;
                // Each press rotates the already-rotated bitmap another 90 degrees, so width and
                // height swap every time. A turned bitmap too large for the screen is fitted again.
                this.mBitmap = rotateBitmap(this.mBitmap, 90);
                if (this.mBitmap.getWidth() > this.maxWidth || this.mBitmap.getHeight() > this.maxHeight) {
                    // The scale keeps the aspect ratio and fits the tighter side. For example,
                    // 900x1800 with limits 1077x1740 gives min(1.197, 0.967), so about 870x1740.
                    float fit = Math.min((float) this.maxWidth / this.mBitmap.getWidth(), (float) this.maxHeight / this.mBitmap.getHeight());
                    this.mBitmap = Bitmap.createScaledBitmap(this.mBitmap, (int) (this.mBitmap.getWidth() * fit), (int) (this.mBitmap.getHeight() * fit), true);
                }
                this.mImageView.setImageBitmap(null);
                setupCropView();
                return;
            default:
                return;
        }
    }

    /**
     * Decodes the picture, exits if that fails, and otherwise scales it so it fills most of the
     * screen width without going past the limits. Then it sets up the first CropView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);

        // The starting intent must carry the image's content URI as a string under "uri_img".
        String uriString = getIntent().getStringExtra("uri_img");
        imageUri1 = Uri.parse(uriString);
        // A missing file makes openInputStream throw FileNotFoundException, an IOException caught
        // below; data that can't be decoded makes decodeStream return null, and both cases reach
        // the null check.
        try (InputStream in = getContentResolver().openInputStream(imageUri1)) {
            BitmapHolder.bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            BitmapHolder.bitmap = null;
        }
        this.mBitmap = BitmapHolder.bitmap;
        if (this.mBitmap == null) {
            // An image that can't be opened or read leaves nothing to crop.
            Toast.makeText(this, "Can't open this image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();

        this.imgWidth = this.mBitmap.getWidth();
        this.imgHeight = this.mBitmap.getHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        // Example: on a 1080x1920 screen with density 3, maxWidth is 1080 - 3 = 1077 and maxHeight
        // is 1920 - 180 = 1740.
        this.maxWidth = this.screenWidth - ((int) getResources().getDisplayMetrics().density);
        this.maxHeight = this.screenHeight - ((int) (getResources().getDisplayMetrics().density * 60.0f));
        // Large images shrink by 10% per step until both sides fit. For example, 1200x800 with
        // maxWidth 1077 becomes 1080x720, which is still too wide, and then 972x648.
        if (this.imgWidth >= maxWidth || this.imgHeight >= maxHeight) {
            while (this.imgWidth > maxWidth || this.imgHeight > maxHeight) {
                this.imgWidth = (int) (((double) this.imgWidth) * 0.9d);
                this.imgHeight = (int) (((double) this.imgHeight) * 0.9d);
            }
            this.mBitmap = Bitmap.createScaledBitmap(this.mBitmap, this.imgWidth, this.imgHeight, true);
        } else {
            // Smaller images grow by 10% per step while the width is under maxWidth - 20 and the
            // height is under maxHeight. With the values above, 500x400 ends at 1069x854 after
            // eight steps, since 1069 is no longer below 1057.
            while (this.imgWidth < maxWidth - 20 && this.imgHeight < maxHeight) {
                this.imgWidth = (int) (((double) this.imgWidth) * 1.1d);
                this.imgHeight = (int) (((double) this.imgHeight) * 1.1d);
            }
            this.mBitmap = Bitmap.createScaledBitmap(this.mBitmap, this.imgWidth, this.imgHeight, true);
        }
        // The CropView must be built after the scaling so its size and the stored points match the
        // scaled bitmap.
        setupCropView();
    }
}
