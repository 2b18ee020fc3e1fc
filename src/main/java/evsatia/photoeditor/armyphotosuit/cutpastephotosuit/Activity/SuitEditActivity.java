/*
 * Builds a composite picture on one Android screen: the photo held in BitmapHolder.bitmap sits
 * over a chosen background, with an optional glare overlay, drawable and text stickers, and
 * controls for blur, tint, opacity, vignette and saturation. initViews wires every view and
 * listener. onClick shows one tool panel at a time, and a click on a thumbnail adds a StickerView
 * to stickerFrame and to the stickers list. Saving draws stickerFrame into a bitmap on the UI
 * thread and writes it as a JPEG on a worker thread. The dialog's button then runs the AdManager
 * flow and opens Share_Activity. The static baseBitmap and the BitmapHolder fields carry images
 * and the saved path between this screen and other ones.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.jgabrielfreitas.core.BlurImageView;

import adapter.CapAdapter;
import adapter.EmojiAdapter;
import adapter.GunAdapter;
import adapter.HairAdapter;
import adapter.MustacheAdapter;

import imagezoom.ZoomImageBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.MyTouch.PhotoTouchListener;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.EditClearListener;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.HorizontalListView;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.StickerView;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

/**
 * One onClick serves every button registered in initViews and dispatches on the view id; ids with
 * no case fall into default and do nothing.
 */
public class SuitEditActivity extends Activity implements View.OnClickListener {

    /**
     * Copied from BitmapHolder.bitmap in onCreate and set to null by both back paths. Being
     * static, it is shared by every instance and keeps its value after this activity is gone until
     * one of those paths clears it.
     */
    public static Bitmap baseBitmap;
    /**
     * Shows currentBackground, or a blurred copy of it, and takes the random multiply tint from
     * filterSeek.
     */
    BlurImageView backgroundView;
    FrameLayout adContainer;
    private AdView adView;
    /**
     * The last glare bitmap chosen from the overlay list; overlayImage displays it.
     */
    Bitmap currentOverlay;
    /**
     * The unblurred background; every blur step starts again from this bitmap, so moving the
     * slider back and forth does not stack blurs.
     */
    private Bitmap currentBackground;
    ImageView backButton;

    /**
     * photoView holds the person photo and is the view the lock switch attaches or detaches
     * PhotoTouchListener on; overlayImage holds the glare layer.
     */
    ImageView photoView, overlayImage;
    LinearLayout flipButton;
    LinearLayout eraserButton;
    SeekBar opacitySeek, filterSeek;
    SeekBar overlaySeek, overlayFilterSeek;
    LinearLayout filterButton;
    LinearLayout opacityButton;
    LinearLayout filterSeekLayout;

    /**
     * The canvas-sized copy that createScaledCopy builds in onCreate and again whenever the eraser
     * returns.
     */
    Bitmap resultBitmap;
    /**
     * Together with flipCount, decides whether a flip tap mirrors the photo or restores it.
     */
    private boolean firstFlip = true;
    Button saveButton;
    LinearLayout suitListLayout;
    LinearLayout saveImageButton;
    LinearLayout breathButton;
    LinearLayout emojiButton;
    LinearLayout capButton;
    SeekBar blurSeek;
    LinearLayout savePicButton;
    private Animation slideInAnimation;
    GunAdapter gunAdapter;
    HairAdapter hairAdapter;
    CapAdapter capAdapter;
    /**
     * Index of the last background picked from bgThumbs. The blur listener reloads
     * bg_<bgIndex>.jpg when currentBackground is null.
     */
    int bgIndex=4;

    /**
     * As wired in the setup methods, breathThumbs shows the hair set, emojiThumbs the gun set,
     * stickerThumbs the emoji set, capThumbs caps and mustacheThumbs mustaches. bgThumbs and
     * overlayThumbs use the two asset adapters.
     */
    HorizontalListView overlayThumbs,bgThumbs,breathThumbs,capThumbs,emojiThumbs,stickerThumbs,mustacheThumbs;
    LinearLayout overlayList,bgListLayout,breathListLayout,capListLayout,stickerListLayout,mustacheListLayout;
    EmojiAdapter emojiAdapter;
    MustacheAdapter mustacheAdapter;

    /**
     * Each list is rebuilt by its load method every time its panel button is tapped. A thumbnail
     * position p maps to the drawable numbered p+1.
     */
    ArrayList<Integer> hairIds,capIds,gunIds,emojiIds,mustacheIds;
    /**
     * The main frame that every sticker view is added to. captureView draws this view, so whatever
     * is inside it at save time ends up in the saved file.
     */
    FrameLayout stickerFrame;
    /**
     * A dialog that cannot be cancelled. It shows a progress layout while saving and a done layout
     * whose button leads on to sharing.
     */
    Dialog saveDialog;
    TextView lockLabel;
    SwitchCompat lockSwitch;
    LinearLayout overlayButton;
    LinearLayout mustacheButton;
    LinearLayout textButton;
    LinearLayout blurButton;
    LinearLayout brightnessButton;
    LinearLayout backgroundButton;
    LinearLayout brightnessSeekLayout;
    private int flipCount;
    LinearLayout blurSeekLayout;
    LinearLayout opacitySeekLayout;
    LinearLayout emojiListlayout;

    LinearLayout stickerButton;
    LinearLayout vignetteButton;
    LinearLayout saveProgressLayout,saveDoneLayout;

    ImageViewVignette vignetteView;
    LinearLayout vignetteSeekLayout;
    Bitmap vignetteBitmap;
    SeekBar colorSeek;
    SeekBar featherSeek;
    SeekBar intensitySeek;
    SeekBar brightnessSeek;

    /**
     * The sticker currently in edit mode. It stays null until the first sticker is added through
     * setSelectedSticker.
     */
    StickerView selectedSticker;
    /**
     * Set to true only when a text sticker from addBitmapSticker is selected.
     */
    boolean hasEdited;
    Integer selectedResId;
    /**
     * Keeps stickers in the order they were added. Move-to-front reorders this list only; the
     * child order of stickerFrame is left as it is.
     */
    ArrayList<View> stickers=new ArrayList<>();
    /**
     * The number of loaded banners, read from AdCounter and saved again after each load. Banners
     * are requested only while it is at most 8.
     */
    int adLoadCount = 0;
    /**
     * Pixel size of baseBitmap at creation; createScaledCopy derives its canvas and draw rectangle
     * from these.
     */
    int canvasWidth, canvasHeight;

    /**
     * Writes the bitmap as a JPEG at quality 100 under MyApplication.savePath. The name follows
     * the yyyyMMdd_HHmmss pattern, so two saves in the same second share a name and the later
     * write replaces the earlier file.
     */
    private void saveToGallery(Bitmap bitmap) {
        File myDir = new File(MyApplication.savePath + "/");
        // The result of mkdirs is ignored. If the folder cannot be made, opening the stream throws
        // and the catch below handles it.
        myDir.mkdirs();
        String fname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(myDir, fname);
        file.renameTo(file);

        // try-with-resources closes the stream on both the success path and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // Recorded once the picture is written.
            BitmapHolder.savedPath = MyApplication.savePath + "/" + fname;
            // Asks the media scanner to index the new file so that gallery apps can list it.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        } catch (Exception e2) {
            // Any failure, including a null bitmap from trimTransparent when nothing opaque was
            // drawn, is logged and leaves no saved path.
            BitmapHolder.savedPath = null;
            e2.printStackTrace();
        }
    }

    /**
     * Loads the vignette image off the UI thread. onPostExecute runs back on the UI thread, where
     * it installs the image and syncs the two vignette seek bars to the view's current values.
     */
    class LoadVignetteTask extends AsyncTask<String, Void, Bitmap> {
        LoadVignetteTask() {
        }

        @Override
        protected Bitmap doInBackground(String... strArr) {
            // Stays null if the asset cannot be opened, and decodeStream also returns null for
            // data it cannot decode. Either way onPostExecute receives null and clears the image.
            Bitmap bitmap = null;
            try {
                InputStream open = getResources().getAssets().open(strArr[0]);
                bitmap = BitmapFactory.decodeStream(open);
                open.close();
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return bitmap;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            vignetteBitmap = bitmap;
            vignetteView.setImageBitmap(bitmap);

            // Converts the view's intensity range of -100..100 into a 0..100 progress, as the
            // inverse of the 2p-100 mapping in the intensity listener. For example, intensity -40
            // gives (60)/2 = 30, and 30*2-100 is -40 again. An odd intensity such as 15 gives 57,
            // which maps back to 14.
            int round = (vignetteView.getVignetteIntensity()+ 100) / 2;
            Log.d("ImageViewTouchBase", "intensity: "+round);

            // setProgress fires the seek listeners, which write the round-tripped intensity and
            // feather back into vignetteView.
            intensitySeek.setProgress(round);
            float vignetteFeather = vignetteView.getVignetteFeather();
            // Feather is a fraction, so 0.35 becomes progress 35, which matches the p/100 mapping
            // in the feather listener.
            featherSeek.setProgress((int) (vignetteFeather *100.0f));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The layout must be set before initViews, because every findViewById there depends on it.
        super.onCreate(bundle);
        setContentView(R.layout.activity_suit_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        // BitmapHolder.bitmap must be set before this screen starts: the getWidth call below
        // throws on null.
        baseBitmap = BitmapHolder.bitmap;


        canvasWidth = baseBitmap.getWidth();
        canvasHeight = baseBitmap.getHeight();
        // The dialog is built here, before any save can run, because SaveImageTask and its button
        // use the fields it fills.
        createSaveDialog();
        resultBitmap = createScaledCopy();

        showBitmapOnView();
        adContainer=findViewById(R.id.ad_view_container);
        // Posting queues the ad setup until the container is attached, so its width is normally
        // measured by then. getAdSize still falls back to the screen width when the width reads 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // The count stored by earlier runs of the app decides whether this run shows a
                // banner at all.
                adLoadCount = AdCounter.getCount(SuitEditActivity.this);

                if (adLoadCount <= 8) {loadAd();}
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources. adView is null when no banner was created because the
        // count was over 8.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens a file from the app's assets and decodes it. The stream is closed by
     * try-with-resources, and the result is null when the file is missing or cannot be decoded.
     */
    public static Bitmap loadAssetBitmap(Context context,String filename) {
        Bitmap image = null;
        AssetManager am = context.getAssets();
        try (InputStream is = am.open(filename)) {
            image = BitmapFactory.decodeStream(is);
        } catch (IOException ie) {
            // a missing asset yields null
        }
        return image;
    }

    /**
     * The canvas is 0.8 of the width and 0.7 of the height, but the photo is stretched to 0.9 of
     * each and drawn from the top-left, so its right and bottom edges fall outside the canvas and
     * are clipped. For a 1000x1000 photo, the canvas is 800x700 and the draw rectangle is 900x900,
     * so only about the top-left 889x778 source pixels stay visible.
     */
    private Bitmap createScaledCopy() {
        int canvasW = (int)(canvasWidth*0.8);
        int canvasH = (int)(canvasHeight*0.7);

        Bitmap finalBitmap = Bitmap.createBitmap(canvasW,canvasH,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        Paint pnt = new Paint();
        int resizedW = (int)(canvasWidth*0.9);
        int resizedH = (int)(canvasHeight*0.9);
        // A null source rectangle means the whole of baseBitmap is scaled into the destination
        // rectangle.
        canvas.drawBitmap(baseBitmap,null,new Rect(0,0, resizedW,resizedH),pnt);
        return finalBitmap;
    }

    /**
     * Runs from onCreate and again after the eraser returns; it ends with photoView showing
     * baseBitmap.
     */
    private void showBitmapOnView() {
        mirrorBitmap(resultBitmap);
        refreshPhoto();
    }

    // direction 1 flips vertically, 2 horizontally; any other value gives null
    public static Bitmap flipBitmap(Bitmap bitmap, int direction) {
        Matrix matrix = new Matrix();
        if (direction == 1) {
            // preScale(1, -1) mirrors top to bottom, and preScale(-1, 1) in the next branch
            // mirrors left to right. Every flip tap in this screen passes 2.
            matrix.preScale(1.0f, -1.0f);
        } else if (direction == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        // Returns a new bitmap of the same size, with filtering turned on. A null bitmap throws at
        // getWidth.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Mirrors left to right without filtering and tags the copy with the default density of 160.
     * Drawing code that scales by density then treats the copy as mdpi.
     */
    private Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        createBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);

        return createBitmap;
    }

    /**
     * Shows the static baseBitmap rather than resultBitmap.
     */
    private void refreshPhoto() {
        photoView.setImageBitmap(baseBitmap);
    }

    // Stack blur of a scaled copy; a radius below 1 gives null
    public Bitmap blurBitmap(Bitmap bitmap, float scale, int radius) {
        // scale: the bitmap is resized first. The callers here pass 1.0, so the blur runs at full
        // size.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), false);
        // copy(..., true) returns a mutable bitmap, which setPixels at the end of the method
        // needs.
        Bitmap copy = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        // The check comes after the two copies are made. The blur slider sends radius 0, and its
        // listener then replaces the null result with currentBackground.
        if (radius < 1) {
            return null;
        }
        int width = copy.getWidth();
        int height = copy.getHeight();
        // This array holds the source pixels in row-major order. The vertical pass later
        // overwrites it with the finished result.
        int[] pixels = new int[(width * height)];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int lastColumn = width - 1;
        int lastRow = height - 1;
        // The window is 2*radius+1 pixels wide. weightRoot is radius+1 and weightSum its square,
        // which is the sum of the triangular weights 1..r+1..1. For radius 2 the weights are
        // 1,2,3,2,1 and weightSum is 9.
        int windowSize = (radius + radius) + 1;
        // These arrays hold the output of the horizontal pass, one channel each, and are the input
        // of the vertical pass.
        int[] red = new int[(width * height)];
        int[] green = new int[(width * height)];
        int[] blue = new int[(width * height)];
        // A lookup of the index of the pixel entering the window at each column, and later at each
        // row. It is filled only on the first row or column because every row or column uses the
        // same values.
        int[] edgeIndex = new int[Math.max(width, height)];
        int weightRoot = (windowSize + 1) >> 1;
        int weightSum = weightRoot * weightRoot;
        // This is a division table: average[s] = s / weightSum, so a weighted channel sum maps
        // straight to its average. It needs 256*weightSum entries because the largest sum is
        // 255*weightSum. For radius 10 that is 255*121 = 30855, well inside an int.
        int[] average = new int[(weightSum * 256)];
        for (int sum = 0; sum < weightSum * 256; sum++) {
            average[sum] = sum / weightSum;
        }
        // A ring buffer holding the r, g and b of every pixel currently in the window. The slot at
        // windowPointer is the centre pixel.
        int[][] window = new int[windowSize][3];
        int centreWeight = radius + 1;
        // pixelIndex walks the output positions in row-major order, and rowOffset is the index of
        // the first pixel of the current row.
        int pixelIndex = 0;
        int rowOffset = 0;
        // Horizontal pass: reads pixels row by row and writes the blurred r, g and b into red,
        // green and blue. Alpha is not carried in this pass.
        for (int y = 0; y < height; y++) {
            int blueOut = 0;
            int greenOut = 0;
            int redOut = 0;
            int blueIn = 0;
            int greenIn = 0;
            int redIn = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            // Primes the window for this row. Indices left of 0 clamp to the first pixel and those
            // past the end clamp to the last, so edge pixels repeat. Weights fall from r+1 at the
            // centre to 1 at the ends. The centre and left half go into the outgoing sums
            // (redOut, greenOut, blueOut), and the right half into the incoming sums (redIn,
            // greenIn, blueIn).
            for (int offset = -radius; offset <= radius; offset++) {
                // Reads the first pixel of the row for offsets at or below 0, and clamps to the
                // last column for offsets past the right edge.
                int pixel = pixels[Math.min(lastColumn, Math.max(offset, 0)) + pixelIndex];
                int[] slot = window[offset + radius];
                slot[0] = (pixel & 0xff0000) >> 16;
                slot[1] = (pixel & 0x00ff00) >> 8;
                slot[2] = pixel & 0x0000ff;
                int weight = centreWeight - Math.abs(offset);
                redSum += slot[0] * weight;
                greenSum += slot[1] * weight;
                blueSum += slot[2] * weight;
                if (offset > 0) {
                    redIn += slot[0];
                    greenIn += slot[1];
                    blueIn += slot[2];
                } else {
                    redOut += slot[0];
                    greenOut += slot[1];
                    blueOut += slot[2];
                }
            }
            // The window was primed with the pixel at column 0 in the centre slot, which is slot
            // radius.
            int windowPointer = radius;
            for (int x = 0; x < width; x++) {
                // The table turns each weighted sum straight into its average without dividing.
                // For radius 2, a sum of 18 gives 2.
                red[pixelIndex] = average[redSum];
                green[pixelIndex] = average[greenSum];
                blue[pixelIndex] = average[blueSum];
                // Removing the outgoing sum lowers the weight of every pixel from the far left up
                // to the centre by one, which is the first half of sliding the triangle one step
                // right.
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                // The leftmost slot holds the pixel that is leaving the window. For radius 2, with
                // windowSize 5 and windowPointer 2, this is slot (2-2+5)%5 = 0. That slot is then
                // reused for the pixel coming in.
                int[] oldest = window[((windowPointer - radius) + windowSize) % windowSize];
                redOut -= oldest[0];
                greenOut -= oldest[1];
                blueOut -= oldest[2];
                if (y == 0) {
                    // The incoming column is radius+1 to the right, clamped so that the edge pixel
                    // repeats. For width 10 and radius 2, column 8 gives min(11, 9) = 9.
                    edgeIndex[x] = Math.min(x + radius + 1, lastColumn);
                }
                int pixel = pixels[edgeIndex[x] + rowOffset];
                oldest[0] = (pixel & 0xff0000) >> 16;
                oldest[1] = (pixel & 0x00ff00) >> 8;
                oldest[2] = pixel & 0x0000ff;
                redIn += oldest[0];
                greenIn += oldest[1];
                blueIn += oldest[2];
                // Adding the incoming sum raises the weight of every pixel right of the old centre
                // by one. Together with the earlier subtraction, this moves the peak of the
                // triangle one column.
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                // The pixel that becomes the new centre now counts on the outgoing side of the
                // window, so it moves from the incoming sums to the outgoing sums.
                windowPointer = (windowPointer + 1) % windowSize;
                int[] centre = window[windowPointer % windowSize];
                redOut += centre[0];
                greenOut += centre[1];
                blueOut += centre[2];
                redIn -= centre[0];
                greenIn -= centre[1];
                blueIn -= centre[2];
                pixelIndex++;
            }
            // Moves rowOffset to the next row, where the clamped edgeIndex values are applied.
            rowOffset += width;
        }
        // Vertical pass: reads the three channel arrays column by column and writes back into
        // pixels, using the same sliding-window steps as the horizontal pass.
        for (int x = 0; x < width; x++) {
            // Starts radius rows above the top, and Math.max(0, rowStart) below clamps those rows
            // to row 0. The offset stops advancing once it reaches the last row index.
            int rowStart = (-radius) * width;
            int blueOut = 0;
            int greenOut = 0;
            int redOut = 0;
            int blueIn = 0;
            int greenIn = 0;
            int redIn = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            // Fills the window down the column. The row pointer moves one row per step, and
            // Math.max(0, rowStart) keeps the offsets above the image on row 0.
            for (int offset = -radius; offset <= radius; offset++) {
                int source = Math.max(0, rowStart) + x;
                int[] slot = window[offset + radius];
                slot[0] = red[source];
                slot[1] = green[source];
                slot[2] = blue[source];
                int weight = centreWeight - Math.abs(offset);
                redSum += red[source] * weight;
                greenSum += green[source] * weight;
                blueSum += blue[source] * weight;
                if (offset > 0) {
                    redIn += slot[0];
                    greenIn += slot[1];
                    blueIn += slot[2];
                } else {
                    redOut += slot[0];
                    greenOut += slot[1];
                    blueOut += slot[2];
                }
                if (offset < lastRow) {
                    rowStart += width;
                }
            }
            // index starts at the top pixel of column x and moves down one row on each step.
            int index = x;
            int windowPointer = radius;
            for (int y = 0; y < height; y++) {
                // The alpha byte is taken from the untouched source pixel, because the horizontal
                // pass wrote only to the three channel arrays. Transparency is therefore kept
                // while the colour channels are blurred.
                pixels[index] = (pixels[index] & 0xff000000) | (average[redSum] << 16) | (average[greenSum] << 8) | average[blueSum];
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                // This uses the same leaving-slot arithmetic as the horizontal pass, applied down
                // the column.
                int[] oldest = window[((windowPointer - radius) + windowSize) % windowSize];
                redOut -= oldest[0];
                greenOut -= oldest[1];
                blueOut -= oldest[2];
                // edgeIndex is reused here. On column 0 it is refilled with the row offset of the
                // pixel entering from below, clamped to the last row. It was sized max(width,
                // height) so that both passes fit.
                if (x == 0) {
                    edgeIndex[y] = Math.min(y + centreWeight, lastRow) * width;
                }
                // The pixel entering from below sits in column x of the row that edgeIndex stores.
                int below = x + edgeIndex[y];
                oldest[0] = red[below];
                oldest[1] = green[below];
                oldest[2] = blue[below];
                redIn += oldest[0];
                greenIn += oldest[1];
                blueIn += oldest[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                // The new centre slot moves from the incoming sums to the outgoing sums, as in the
                // horizontal pass.
                windowPointer = (windowPointer + 1) % windowSize;
                int[] centre = window[windowPointer];
                redOut += centre[0];
                greenOut += centre[1];
                blueOut += centre[2];
                redIn -= centre[0];
                greenIn -= centre[1];
                blueIn -= centre[2];
                index += width;
            }
        }
        // Writes the blurred pixels back into the mutable copy, which is returned in place of the
        // input.
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /**
     * Builds the save dialog once. lin1 is the progress state and lin2 is the done state, which
     * holds btnSave.
     */
    private void createSaveDialog() {
        this.saveDialog = new Dialog(this, R.style.Theme_Dialog);
        this.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.saveDialog.setCancelable(false);
        this.saveDialog.setContentView(R.layout.save_process_dialog);
        this.saveProgressLayout = (LinearLayout) this.saveDialog.findViewById(R.id.lin1);
        this.saveDoneLayout = (LinearLayout) this.saveDialog.findViewById(R.id.lin2);
        this.saveButton = (Button) this.saveDialog.findViewById(R.id.btnSave);
        // The button closes the dialog and hands over to AdManager. Share_Activity starts only
        // inside onFinished, so sharing waits until the ad flow reports that it is done.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
                AdManager.with(SuitEditActivity.this).show(new AdManager.AdCallback() {
                    @Override
                    public void onFinished() {
                        startActivity(new Intent(SuitEditActivity.this, Share_Activity.class));
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the hair list and its adapter on every call, so each tap on the panel button sets
     * up the list again. A tap on a thumbnail creates a full-frame StickerView with that drawable,
     * adds it to stickerFrame and to stickers, and makes it the sticker being edited.
     */
    private void setupHairThumbs() {
        loadHairIds();
        hairAdapter = new HairAdapter(this,hairIds );
        breathThumbs.setAdapter(hairAdapter);
        breathThumbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

            StickerView sv = new StickerView(SuitEditActivity.this);
            // The position indexes hairIds directly, so position 0 gives hair_1.
            selectedResId = hairIds.get(pos);
            sv.setImageResource(selectedResId);
            sv.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onMoveToFront(StickerView sticker) {

                    // Moves the sticker to the end of the list unless it is already last. For [a,
                    // b, c], bringing b forward gives [a, c, b].
                    int idx = stickers.indexOf(sticker);
                    if (idx != stickers.size()-1) {
                        // The list is typed as View, so the removed element is cast back to
                        // StickerView.
                        StickerView s = (StickerView) stickers.remove(idx);
                        stickers.add(stickers.size(),s);
                    }
                }

                @Override
                public void onDelete() {
                    // Removes the sticker this listener was created for, from both the bookkeeping
                    // list and the frame.
                    stickers.remove(sv);
                    stickerFrame.removeView(sv);
                }
                @Override
                public void onSelected(StickerView sticker) {
                // selectedSticker is not null here, because setSelectedSticker ran when this
                // sticker was added.
                selectedSticker.setInEdit(false);
                selectedSticker = sticker;
                sticker.setInEdit(true);
                }
            });
                // Each sticker view spans the whole frame.
                stickerFrame.addView(sv,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The sticker is added to stickers after addView, so the list order matches the
                // order in which views were added.
                stickers.add(sv);
                setSelectedSticker(sv);
        }
    });
    }
    /**
     * Takes the previous sticker out of edit mode, if there is one, before marking the new one. At
     * most one sticker is in edit mode at a time. A null sticker throws at setInEdit.
     */
    private void setSelectedSticker(StickerView st){
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
        this.selectedSticker = st;
        st.setInEdit(true);
    }
    /**
     * Works like setupHairThumbs, but with capIds on capThumbs.
     */
    private void setupCapThumbs() {
        loadCapIds();
        capAdapter = new CapAdapter(this,capIds );
        capThumbs.setAdapter(capAdapter);
        capThumbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                StickerView sv =new StickerView(SuitEditActivity.this);
                selectedResId = capIds.get(pos);
                sv.setImageResource(selectedResId);
                sv.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onMoveToFront(StickerView sticker) {

                        int idx = stickers.indexOf(sticker);
                        if (idx != stickers.size()-1) {
                            StickerView s = (StickerView) stickers.remove(idx);
                            stickers.add(stickers.size(),s);
                        }
                    }

                    @Override
                    public void onDelete() {
                        stickers.remove(sv);
                        stickerFrame.removeView(sv);
                    }
                    @Override
                    public void onSelected(StickerView sticker) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = sticker;
                        sticker.setInEdit(true);
                    }
                });
                stickerFrame.addView(sv,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                stickers.add(sv);
                setSelectedSticker(sv);
            }
        });
    }

    /**
     * Works like setupHairThumbs, but with gunIds. Its list is emojiThumbs, which sits in the
     * panel opened by the emoji button.
     */
    private void setupGunThumbs() {
        loadGunIds();
        gunAdapter = new GunAdapter(this,gunIds );
        emojiThumbs.setAdapter(gunAdapter);
        emojiThumbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                StickerView sv = new StickerView(SuitEditActivity.this);
                selectedResId = gunIds.get(pos);
                sv.setImageResource(selectedResId);
                sv.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onMoveToFront(StickerView sticker) {

                        int idx = stickers.indexOf(sticker);
                        if (idx != stickers.size()-1) {
                            StickerView s = (StickerView) stickers.remove(idx);
                            stickers.add(stickers.size(),s);
                        }
                    }

                    @Override
                    public void onDelete() {
                        stickers.remove(sv);
                        stickerFrame.removeView(sv);
                    }
                    @Override
                    public void onSelected(StickerView sticker) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = sticker;
                        sticker.setInEdit(true);
                    }
                });
                stickerFrame.addView(sv,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                stickers.add(sv);
                setSelectedSticker(sv);
            }
        });
    }

    /**
     * Works like setupHairThumbs, but with mustacheIds on mustacheThumbs, the panel opened by the
     * mutch button.
     */
    private void setupMustacheThumbs() {
        loadMustacheIds();
        mustacheAdapter = new MustacheAdapter(this,mustacheIds);
        mustacheThumbs.setAdapter(mustacheAdapter);
        mustacheThumbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                StickerView sv =new StickerView(SuitEditActivity.this);
                selectedResId = mustacheIds.get(pos);
                sv.setImageResource(selectedResId);
                sv.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onMoveToFront(StickerView sticker) {

                        int idx = stickers.indexOf(sticker);
                        if (idx != stickers.size()-1) {
                            StickerView s = (StickerView) stickers.remove(idx);
                            stickers.add(stickers.size(),s);
                        }
                    }

                    @Override
                    public void onDelete() {
                        stickers.remove(sv);
                        stickerFrame.removeView(sv);
                    }
                    @Override
                    public void onSelected(StickerView sticker) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = sticker;
                        sticker.setInEdit(true);

                    }
                });
                stickerFrame.addView(sv,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                stickers.add(sv);
                setSelectedSticker(sv);
            }
        });
    }

    /**
     * Works like setupHairThumbs, but with emojiIds. Its list is stickerThumbs, opened by the
     * sticker button.
     */
    private void setupEmojiThumbs() {
        loadEmojiIds();
        emojiAdapter = new EmojiAdapter(this,emojiIds );
        stickerThumbs.setAdapter(emojiAdapter);
        stickerThumbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                StickerView sv =new StickerView(SuitEditActivity.this);
                selectedResId = emojiIds.get(pos);
                sv.setImageResource(selectedResId);
                sv.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onMoveToFront(StickerView sticker) {

                        int idx = stickers.indexOf(sticker);
                        if (idx != stickers.size()-1) {
                            StickerView s = (StickerView) stickers.remove(idx);
                            stickers.add(stickers.size(),s);
                        }
                    }

                    @Override
                    public void onDelete() {
                        stickers.remove(sv);
                        stickerFrame.removeView(sv);
                    }

                    @Override
                    public void onSelected(StickerView sticker) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = sticker;
                        sticker.setInEdit(true);
                    }
                });
                stickerFrame.addView(sv,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                stickers.add(sv);
                setSelectedSticker(sv);
            }
        });
    }


    /**
     * Serves a fixed 40 entries that map position i to bg/bg_i.jpg. Each getView call inflates a
     * fresh item and decodes the asset again on the UI thread.
     */
    private BaseAdapter bgAdapter =new BaseAdapter() {
        @Override
        public int getCount() {
            return 40;
        }
        @Override
        public Object getItem(int i) {return null;}
        @Override
        public long getItemId(int i) {return 0;}
        @Override
        public View getView(int i, View view, ViewGroup parent) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overlay, null);
            ImageView overlayImg = (ImageView) view.findViewById(R.id.overlay_img);
            overlayImg.setImageBitmap(loadAssetBitmap(SuitEditActivity.this,"bg/bg_"+i+".jpg"));
            // The image view's id is set to its position.
            overlayImg.setId(i);
            return view;
        }
    };

    /**
     * Serves a fixed 21 entries that map position i to overlay/glare_i.png; the click listener
     * loads the same path.
     */
    private BaseAdapter overlayAdapter =new BaseAdapter() {
        @Override
        public int getCount() {
            return 21;
        }
        @Override
        public Object getItem(int i) {return null;}
        @Override
        public long getItemId(int i) {return 0;}
        @Override
        public View getView(int i, View view, ViewGroup parent) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overlay, null);
            ImageView overlayImg = (ImageView) view.findViewById(R.id.overlay_img);
            overlayImg.setImageBitmap(loadAssetBitmap(SuitEditActivity.this,i==0?"overlay/glare_0.png":"overlay/glare_"+i+".png"));
            overlayImg.setId(i);
            return view;
        }
    };

    /**
     * Thirty ids in the order hair_1 to hair_30, which the click handler indexes by list position.
     */
    private void loadHairIds(){
        hairIds =new ArrayList<>();
        hairIds.add(R.drawable.hair_1);
        hairIds.add(R.drawable.hair_2);
        hairIds.add(R.drawable.hair_3);
        hairIds.add(R.drawable.hair_4);
        hairIds.add(R.drawable.hair_5);
        hairIds.add(R.drawable.hair_6);
        hairIds.add(R.drawable.hair_7);
        hairIds.add(R.drawable.hair_8);
        hairIds.add(R.drawable.hair_9);
        hairIds.add(R.drawable.hair_10);
        hairIds.add(R.drawable.hair_11);
        hairIds.add(R.drawable.hair_12);
        hairIds.add(R.drawable.hair_13);
        hairIds.add(R.drawable.hair_14);
        hairIds.add(R.drawable.hair_15);
        hairIds.add(R.drawable.hair_16);
        hairIds.add(R.drawable.hair_17);
        hairIds.add(R.drawable.hair_18);
        hairIds.add(R.drawable.hair_19);
        hairIds.add(R.drawable.hair_20);
        hairIds.add(R.drawable.hair_21);
        hairIds.add(R.drawable.hair_22);
        hairIds.add(R.drawable.hair_23);
        hairIds.add(R.drawable.hair_24);
        hairIds.add(R.drawable.hair_25);
        hairIds.add(R.drawable.hair_26);
        hairIds.add(R.drawable.hair_27);
        hairIds.add(R.drawable.hair_28);
        hairIds.add(R.drawable.hair_29);
        hairIds.add(R.drawable.hair_30);
    }
    /**
     * Thirty ids in the order cap_1 to cap_30, indexed by list position.
     */
    private void loadCapIds(){
        capIds =new ArrayList<>();
        capIds.add(R.drawable.cap_1);
        capIds.add(R.drawable.cap_2);
        capIds.add(R.drawable.cap_3);
        capIds.add(R.drawable.cap_4);
        capIds.add(R.drawable.cap_5);
        capIds.add(R.drawable.cap_6);
        capIds.add(R.drawable.cap_7);
        capIds.add(R.drawable.cap_8);
        capIds.add(R.drawable.cap_9);
        capIds.add(R.drawable.cap_10);
        capIds.add(R.drawable.cap_11);
        capIds.add(R.drawable.cap_12);
        capIds.add(R.drawable.cap_13);
        capIds.add(R.drawable.cap_14);
        capIds.add(R.drawable.cap_15);
        capIds.add(R.drawable.cap_16);
        capIds.add(R.drawable.cap_17);
        capIds.add(R.drawable.cap_18);
        capIds.add(R.drawable.cap_19);
        capIds.add(R.drawable.cap_20);
        capIds.add(R.drawable.cap_21);
        capIds.add(R.drawable.cap_22);
        capIds.add(R.drawable.cap_23);
        capIds.add(R.drawable.cap_24);
        capIds.add(R.drawable.cap_25);
        capIds.add(R.drawable.cap_26);
        capIds.add(R.drawable.cap_27);
        capIds.add(R.drawable.cap_28);
        capIds.add(R.drawable.cap_29);
        capIds.add(R.drawable.cap_30);
    }
    /**
     * Thirty ids in the order gun_1 to gun_30, indexed by list position.
     */
    private void loadGunIds(){
        gunIds =new ArrayList<>();
        gunIds.add(R.drawable.gun_1);
        gunIds.add(R.drawable.gun_2);
        gunIds.add(R.drawable.gun_3);
        gunIds.add(R.drawable.gun_4);
        gunIds.add(R.drawable.gun_5);
        gunIds.add(R.drawable.gun_6);
        gunIds.add(R.drawable.gun_7);
        gunIds.add(R.drawable.gun_8);
        gunIds.add(R.drawable.gun_9);
        gunIds.add(R.drawable.gun_10);
        gunIds.add(R.drawable.gun_11);
        gunIds.add(R.drawable.gun_12);
        gunIds.add(R.drawable.gun_13);
        gunIds.add(R.drawable.gun_14);
        gunIds.add(R.drawable.gun_15);
        gunIds.add(R.drawable.gun_16);
        gunIds.add(R.drawable.gun_17);
        gunIds.add(R.drawable.gun_18);
        gunIds.add(R.drawable.gun_19);
        gunIds.add(R.drawable.gun_20);
        gunIds.add(R.drawable.gun_21);
        gunIds.add(R.drawable.gun_22);
        gunIds.add(R.drawable.gun_23);
        gunIds.add(R.drawable.gun_24);
        gunIds.add(R.drawable.gun_25);
        gunIds.add(R.drawable.gun_26);
        gunIds.add(R.drawable.gun_27);
        gunIds.add(R.drawable.gun_28);
        gunIds.add(R.drawable.gun_29);
        gunIds.add(R.drawable.gun_30);
    }
    /**
     * Thirty ids in the order mustache_1 to mustache_30, indexed by list position.
     */
    private void loadMustacheIds(){
        mustacheIds =new ArrayList<>();
        mustacheIds.add(R.drawable.mustache_1);
        mustacheIds.add(R.drawable.mustache_2);
        mustacheIds.add(R.drawable.mustache_3);
        mustacheIds.add(R.drawable.mustache_4);
        mustacheIds.add(R.drawable.mustache_5);
        mustacheIds.add(R.drawable.mustache_6);
        mustacheIds.add(R.drawable.mustache_7);
        mustacheIds.add(R.drawable.mustache_8);
        mustacheIds.add(R.drawable.mustache_9);
        mustacheIds.add(R.drawable.mustache_10);
        mustacheIds.add(R.drawable.mustache_11);
        mustacheIds.add(R.drawable.mustache_12);
        mustacheIds.add(R.drawable.mustache_13);
        mustacheIds.add(R.drawable.mustache_14);
        mustacheIds.add(R.drawable.mustache_15);
        mustacheIds.add(R.drawable.mustache_16);
        mustacheIds.add(R.drawable.mustache_17);
        mustacheIds.add(R.drawable.mustache_18);
        mustacheIds.add(R.drawable.mustache_19);
        mustacheIds.add(R.drawable.mustache_20);
        mustacheIds.add(R.drawable.mustache_21);
        mustacheIds.add(R.drawable.mustache_22);
        mustacheIds.add(R.drawable.mustache_23);
        mustacheIds.add(R.drawable.mustache_24);
        mustacheIds.add(R.drawable.mustache_25);
        mustacheIds.add(R.drawable.mustache_26);
        mustacheIds.add(R.drawable.mustache_27);
        mustacheIds.add(R.drawable.mustache_28);
        mustacheIds.add(R.drawable.mustache_29);
        mustacheIds.add(R.drawable.mustache_30);
    }
    /**
     * Thirty ids in the order emoji_1 to emoji_30, indexed by list position.
     */
    private void loadEmojiIds(){
        emojiIds =new ArrayList<>();
        emojiIds.add(R.drawable.emoji_1);
        emojiIds.add(R.drawable.emoji_2);
        emojiIds.add(R.drawable.emoji_3);
        emojiIds.add(R.drawable.emoji_4);
        emojiIds.add(R.drawable.emoji_5);
        emojiIds.add(R.drawable.emoji_6);
        emojiIds.add(R.drawable.emoji_7);
        emojiIds.add(R.drawable.emoji_8);
        emojiIds.add(R.drawable.emoji_9);
        emojiIds.add(R.drawable.emoji_10);
        emojiIds.add(R.drawable.emoji_11);
        emojiIds.add(R.drawable.emoji_12);
        emojiIds.add(R.drawable.emoji_13);
        emojiIds.add(R.drawable.emoji_14);
        emojiIds.add(R.drawable.emoji_15);
        emojiIds.add(R.drawable.emoji_16);
        emojiIds.add(R.drawable.emoji_17);
        emojiIds.add(R.drawable.emoji_18);
        emojiIds.add(R.drawable.emoji_19);
        emojiIds.add(R.drawable.emoji_20);
        emojiIds.add(R.drawable.emoji_21);
        emojiIds.add(R.drawable.emoji_22);
        emojiIds.add(R.drawable.emoji_23);
        emojiIds.add(R.drawable.emoji_24);
        emojiIds.add(R.drawable.emoji_25);
        emojiIds.add(R.drawable.emoji_26);
        emojiIds.add(R.drawable.emoji_27);
        emojiIds.add(R.drawable.emoji_28);
        emojiIds.add(R.drawable.emoji_29);
        emojiIds.add(R.drawable.emoji_30);
    }

    /**
     * Takes the selected sticker, if any, out of edit mode. onClick calls it before panels open
     * and before the frame is captured for saving. selectedSticker itself is left set.
     */
    EditClearListener editClearListener = new EditClearListener() {
        @Override
        public void onEditCleared() {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the eraser and 444 from the text screen. The result code is
        // not checked, so the data alone decides what happens.
        if (requestCode != 1) {
            if (requestCode == 444) {
                // A text sticker is added only when an extra named text_path is present and not
                // empty, and the file decodes to a bitmap. Any exception during decoding is
                // dropped, and no sticker is added.
                if (!(data == null || data.getExtras() == null || !data.getExtras().containsKey("text_path"))) {
                    String text_path = data.getStringExtra("text_path");
                    if (!(text_path == null || text_path.length() == 0)) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(text_path);
                            if (bitmap != null) {
                                addBitmapSticker(bitmap);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else {
            // Any return from the eraser rebuilds resultBitmap from baseBitmap; a mirrored photo
            // stays mirrored.
            resultBitmap = createScaledCopy();
            // photoView first shows baseBitmap, the value captured in onCreate. If flipCount is
            // odd, the mirrored BitmapHolder.bitmap then replaces it.
            showBitmapOnView();
            if (this.flipCount % 2 == 1) {
                this.photoView.setImageBitmap(flipBitmap(BitmapHolder.bitmap, 2));
            }
        }
    }

    /**
     * Wraps a decoded text image in a StickerView that fills stickerFrame and selects it. Its
     * move-to-front callback does nothing, so text stickers keep their place in stickers. Any
     * exception while building it is dropped and no sticker is added.
     */
    public void addBitmapSticker(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                final StickerView sticker = new StickerView(SuitEditActivity.this);
                sticker.setBitmap(bitmap);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onSelected(StickerView sticker1) {
                        // This relies on selectedSticker having been set by setSelectedSticker
                        // when this sticker was added.
                        selectedSticker.setInEdit(false);
                        selectedSticker = sticker1;
                        hasEdited = true;
                        sticker1.setInEdit(true);
                    }

                    @Override
                    public void onDelete() {
                        stickers.remove(sticker);
                        stickerFrame.removeView(sticker);
                    }

                    @Override
                    public void onMoveToFront(StickerView sticker) {
                    }
                });
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                stickerFrame.addView(sticker, lp);
                stickers.add(sticker);
                setSelectedSticker(sticker);
            } catch (Exception ignored) {}
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the eraser with request code 1. Whatever it returns, onActivityResult rebuilds
            // resultBitmap and resets photoView.
            case R.id.eraser:
                Intent intent = new Intent(SuitEditActivity.this, EraseActivity.class);
                startActivityForResult(intent, 1);
                break;

            // Every panel case follows the same toggle. If its panel is visible, it is hidden.
            // Otherwise it slides in, and the other list and seek panels, the vignette seek panel
            // and vignetteView are hidden, so only one panel shows at a time.
            case R.id.overlay:
                editClearListener.onEditCleared();
                if (overlayList.getVisibility() == View.VISIBLE) {
                    overlayList.setVisibility(View.GONE);
                } else {
                    overlayList.setVisibility(View.VISIBLE);
                    overlayList.startAnimation(slideInAnimation);
                    suitListLayout.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    bgListLayout.setVisibility(View.GONE);
                    capListLayout.setVisibility(View.GONE);
                    breathListLayout.setVisibility(View.GONE);
                    emojiListlayout.setVisibility(View.GONE);
                    mustacheListLayout.setVisibility(View.GONE);
                    blurSeekLayout.setVisibility(View.GONE);
                    filterSeekLayout.setVisibility(View.GONE);
                    opacitySeekLayout.setVisibility(View.GONE);
                    vignetteSeekLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                }
                break;

            case R.id.bg:
                if (bgListLayout.getVisibility() == View.VISIBLE) {
                    bgListLayout.setVisibility(View.GONE);
                } else {
                    bgListLayout.setVisibility(View.VISIBLE);
                    bgListLayout.startAnimation(slideInAnimation);
                    suitListLayout.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    capListLayout.setVisibility(View.GONE);
                    breathListLayout.setVisibility(View.GONE);
                    emojiListlayout.setVisibility(View.GONE);
                    mustacheListLayout.setVisibility(View.GONE);
                    blurSeekLayout.setVisibility(View.GONE);
                    filterSeekLayout.setVisibility(View.GONE);
                    opacitySeekLayout.setVisibility(View.GONE);
                    vignetteSeekLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                }
                editClearListener.onEditCleared();
                break;
            // setupCapThumbs runs after the toggle on every tap, including the tap that closes the
            // panel, so the adapter is replaced each time.
            case R.id.cap:
                if (capListLayout.getVisibility() == View.VISIBLE) {
                    capListLayout.setVisibility(View.GONE);
                } else {
                    capListLayout.setVisibility(View.VISIBLE);
                    capListLayout.startAnimation(slideInAnimation);
                    suitListLayout.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    bgListLayout.setVisibility(View.GONE);
                    breathListLayout.setVisibility(View.GONE);
                    emojiListlayout.setVisibility(View.GONE);
                    mustacheListLayout.setVisibility(View.GONE);
                    blurSeekLayout.setVisibility(View.GONE);
                    filterSeekLayout.setVisibility(View.GONE);
                    opacitySeekLayout.setVisibility(View.GONE);
                    vignetteSeekLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                }
                setupCapThumbs();
                editClearListener.onEditCleared();
                break;
            // mutch opens the mustache panel and rebuilds its list on every tap.
            case R.id.mutch:
                if (mustacheListLayout.getVisibility() == View.VISIBLE) {
                    mustacheListLayout.setVisibility(View.GONE);
                } else {
                    mustacheListLayout.setVisibility(View.VISIBLE);
                    mustacheListLayout.startAnimation(slideInAnimation);
                    suitListLayout.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    bgListLayout.setVisibility(View.GONE);
                    capListLayout.setVisibility(View.GONE);
                    breathListLayout.setVisibility(View.GONE);
                    emojiListlayout.setVisibility(View.GONE);
                    blurSeekLayout.setVisibility(View.GONE);
                    filterSeekLayout.setVisibility(View.GONE);
                    opacitySeekLayout.setVisibility(View.GONE);
                    vignetteSeekLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                }
                setupMustacheThumbs();
                editClearListener.onEditCleared();
                break;
            // The emoji button opens emojiListlayout, but the list it rebuilds is the gun set.
            case R.id.emoji:
                if (emojiListlayout.getVisibility() == View.VISIBLE) {
                    emojiListlayout.setVisibility(View.GONE);
                } else {
                    emojiListlayout.setVisibility(View.VISIBLE);
                    emojiListlayout.startAnimation(slideInAnimation);
                    suitListLayout.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    bgListLayout.setVisibility(View.GONE);
                    capListLayout.setVisibility(View.GONE);
                    breathListLayout.setVisibility(View.GONE);
                    mustacheListLayout.setVisibility(View.GONE);
                    blurSeekLayout.setVisibility(View.GONE);
                    filterSeekLayout.setVisibility(View.GONE);
                    opacitySeekLayout.setVisibility(View.GONE);
                    vignetteSeekLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                }
                setupGunThumbs();
                editClearListener.onEditCleared();
                break;
            // brath opens the hair panel and rebuilds its list on every tap.
            case R.id.brath:
                if (breathListLayout.getVisibility() == View.VISIBLE) {
                    breathListLayout.setVisibility(View.GONE);
                } else {
                    breathListLayout.setVisibility(View.VISIBLE);
                    breathListLayout.startAnimation(slideInAnimation);
                    suitListLayout.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    bgListLayout.setVisibility(View.GONE);
                    capListLayout.setVisibility(View.GONE);
                    emojiListlayout.setVisibility(View.GONE);
                    mustacheListLayout.setVisibility(View.GONE);
                    blurSeekLayout.setVisibility(View.GONE);
                    filterSeekLayout.setVisibility(View.GONE);
                    opacitySeekLayout.setVisibility(View.GONE);
                    vignetteSeekLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                }
                setupHairThumbs();
                editClearListener.onEditCleared();
                break;

            // The sticker button opens stickerListLayout and rebuilds the emoji set there.
            case R.id.sticker:
                if (stickerListLayout.getVisibility() == View.VISIBLE) {
                    stickerListLayout.setVisibility(View.GONE);
                } else {
                    stickerListLayout.setVisibility(View.VISIBLE);
                    stickerListLayout.startAnimation(slideInAnimation);
                    suitListLayout.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    bgListLayout.setVisibility(View.GONE);
                    capListLayout.setVisibility(View.GONE);
                    breathListLayout.setVisibility(View.GONE);
                    emojiListlayout.setVisibility(View.GONE);
                    mustacheListLayout.setVisibility(View.GONE);
                    blurSeekLayout.setVisibility(View.GONE);
                    filterSeekLayout.setVisibility(View.GONE);
                    opacitySeekLayout.setVisibility(View.GONE);
                    vignetteSeekLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                }
                setupEmojiThumbs();
                editClearListener.onEditCleared();
                break;

            // The panels are hidden before the task starts, because SaveImageTask captures
            // stickerFrame in onPreExecute. Anything still on screen inside the frame at that
            // moment is saved.
            case R.id.savepic:
                editClearListener.onEditCleared();
                hideAllPanels();
                new SaveImageTask().execute();
                break;

            // Blur, filter and opacity only toggle their seek panels; the seek listeners in
            // initViews apply the changes.
            case R.id.blur:
                if (blurSeekLayout.getVisibility() == View.VISIBLE) {
                    blurSeekLayout.setVisibility(View.GONE);
                } else {
                    blurSeekLayout.setVisibility(View.VISIBLE);
                    blurSeekLayout.startAnimation(slideInAnimation);
                    suitListLayout.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    bgListLayout.setVisibility(View.GONE);
                    capListLayout.setVisibility(View.GONE);
                    breathListLayout.setVisibility(View.GONE);
                    emojiListlayout.setVisibility(View.GONE);
                    mustacheListLayout.setVisibility(View.GONE);
                    filterSeekLayout.setVisibility(View.GONE);
                    opacitySeekLayout.setVisibility(View.GONE);
                    vignetteSeekLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                }
                break;
            case R.id.filter:
                if (filterSeekLayout.getVisibility() == View.VISIBLE) {
                    filterSeekLayout.setVisibility(View.GONE);
                } else {
                    filterSeekLayout.setVisibility(View.VISIBLE);
                    filterSeekLayout.startAnimation(slideInAnimation);
                    suitListLayout.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    bgListLayout.setVisibility(View.GONE);
                    capListLayout.setVisibility(View.GONE);
                    breathListLayout.setVisibility(View.GONE);
                    emojiListlayout.setVisibility(View.GONE);
                    mustacheListLayout.setVisibility(View.GONE);
                    blurSeekLayout.setVisibility(View.GONE);
                    opacitySeekLayout.setVisibility(View.GONE);
                    vignetteSeekLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                }
                break;

            case R.id.opacity:
                if (opacitySeekLayout.getVisibility() == View.VISIBLE) {
                    opacitySeekLayout.setVisibility(View.GONE);
                } else {
                    opacitySeekLayout.setVisibility(View.VISIBLE);
                    opacitySeekLayout.startAnimation(slideInAnimation);
                    suitListLayout.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                    bgListLayout.setVisibility(View.GONE);
                    capListLayout.setVisibility(View.GONE);
                    breathListLayout.setVisibility(View.GONE);
                    emojiListlayout.setVisibility(View.GONE);
                    mustacheListLayout.setVisibility(View.GONE);
                    blurSeekLayout.setVisibility(View.GONE);
                    filterSeekLayout.setVisibility(View.GONE);
                    vignetteSeekLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                }
                break;
            case R.id.flipimg:
                // the first tap always mirrors; later taps alternate between original and mirrored
                if (this.firstFlip) {
                    // flipCount is raised here as well, so that later taps and onActivityResult
                    // see an odd count while the photo is mirrored.
                    this.flipCount++;
                    this.photoView.setImageBitmap(flipBitmap(BitmapHolder.bitmap, 2));
                    this.firstFlip = false;
                } else if (++this.flipCount % 2 == 0) {
                    // From the second tap on, the parity of the count decides the result. Tap 2
                    // gives count 2, which is even and restores the unmirrored photo. Tap 3 gives
                    // 3, which is odd and mirrors again.
                    this.photoView.setImageBitmap(BitmapHolder.bitmap);
                } else {
                    this.photoView.setImageBitmap(flipBitmap(BitmapHolder.bitmap, 2));
                }
                break;
            case R.id.back:
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing Main_Screen and finishes the
                // activities above it in the task. Clearing the static baseBitmap drops this
                // screen's reference to the photo.
                Intent intent1 = new Intent(SuitEditActivity.this, Main_Screen.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                baseBitmap = null;
                startActivity(intent1);
                break;
            case R.id.text:
                editClearListener.onEditCleared();
                hideAllPanels();
                // Request code 444 is the code that onActivityResult matches to read the text_path
                // extra.
                startActivityForResult(new Intent(SuitEditActivity.this, TextActivity.class), 444);
                break;

            case R.id.vintagesaveimge:
                editClearListener.onEditCleared();
                hideAllPanels();
                // There is no break here, so control runs into default, which only breaks. Any
                // statement added under default would also run after this save.
                new SaveImageTask().execute();
            default:
                break;
            // Unlike the other panels, the brightness panel also makes vignetteView visible when
            // it opens.
            case R.id.brightness:
                if (this.brightnessSeekLayout.getVisibility() == View.VISIBLE) {
                    this.brightnessSeekLayout.setVisibility(View.GONE);

                } else {
                    this.brightnessSeekLayout.setVisibility(View.VISIBLE);
                    this.brightnessSeekLayout.startAnimation(slideInAnimation);
                    this.vignetteView.setVisibility(View.VISIBLE);
                    this.suitListLayout.setVisibility(View.GONE);
                    this.stickerListLayout.setVisibility(View.GONE);
                    this.overlayList.setVisibility(View.GONE);
                    this.bgListLayout.setVisibility(View.GONE);
                    this.capListLayout.setVisibility(View.GONE);
                    this.breathListLayout.setVisibility(View.GONE);
                    this.emojiListlayout.setVisibility(View.GONE);
                    this.mustacheListLayout.setVisibility(View.GONE);
                    this.blurSeekLayout.setVisibility(View.GONE);
                    this.filterSeekLayout.setVisibility(View.GONE);
                    this.opacitySeekLayout.setVisibility(View.GONE);
                }
                break;
            // Closing this panel hides vignetteView as well as the seek panel.
            case R.id.vignettebtn:
                if (this.vignetteSeekLayout.getVisibility() == View.VISIBLE) {
                    this.vignetteSeekLayout.setVisibility(View.GONE);
                    this.vignetteView.setVisibility(View.GONE);

                } else {
                    this.vignetteSeekLayout.setVisibility(View.VISIBLE);
                    this.vignetteSeekLayout.startAnimation(slideInAnimation);
                    this.vignetteView.setVisibility(View.VISIBLE);
                    this.suitListLayout.setVisibility(View.GONE);
                    this.stickerListLayout.setVisibility(View.GONE);
                    this.overlayList.setVisibility(View.GONE);
                    this.bgListLayout.setVisibility(View.GONE);
                    this.capListLayout.setVisibility(View.GONE);
                    this.breathListLayout.setVisibility(View.GONE);
                    this.emojiListlayout.setVisibility(View.GONE);
                    this.mustacheListLayout.setVisibility(View.GONE);
                    this.blurSeekLayout.setVisibility(View.GONE);
                    this.filterSeekLayout.setVisibility(View.GONE);
                    this.opacitySeekLayout.setVisibility(View.GONE);

                }
                // The asset is reloaded on every tap, whether the panel opens or closes, and the
                // intensity and feather bars are reset from the view.
                new LoadVignetteTask().execute("transparentimg.png");
                break;
        }
    }

    /**
     * Hides the eleven list and seek panels. The vignette and brightness controls and vignetteView
     * keep their current visibility.
     */
    public void hideAllPanels() {
        suitListLayout.setVisibility(View.GONE);
        stickerListLayout.setVisibility(View.GONE);
        overlayList.setVisibility(View.GONE);
        bgListLayout.setVisibility(View.GONE);
        capListLayout.setVisibility(View.GONE);
        breathListLayout.setVisibility(View.GONE);
        emojiListlayout.setVisibility(View.GONE);
        mustacheListLayout.setVisibility(View.GONE);
        blurSeekLayout.setVisibility(View.GONE);
        filterSeekLayout.setVisibility(View.GONE);
        opacitySeekLayout.setVisibility(View.GONE);
    }

    /**
     * Does the same as the back button. super.onBackPressed is not called, so the default finish
     * does not run; this activity leaves the stack only if CLEAR_TOP removes it.
     */
    @Override
    public void onBackPressed() {
        Intent intent =new Intent(SuitEditActivity.this,Main_Screen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        baseBitmap = null;
        startActivity(intent);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread. AsyncTask finishes onPreExecute before doInBackground starts, so
     * BitmapHolder.captured is always set before the worker reads it.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveProgressLayout.setVisibility(View.VISIBLE);
            saveDoneLayout.setVisibility(View.GONE);
            saveDialog.show();
            // Captures what stickerFrame draws, on the UI thread that owns it, trimmed to its
            // non-transparent bounds, and keeps it in BitmapHolder.captured for saving.
            BitmapHolder.captured = captureView(stickerFrame);
        }
        @Override
        protected Void doInBackground(Void... voidArr) {
            // saveToGallery sets BitmapHolder.savedPath on every run, to the new path or to null.
            // onPostExecute therefore reflects this save and not an earlier one.
            saveToGallery(BitmapHolder.captured);
            return null;
        }
        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            if (BitmapHolder.savedPath == null) {
                // Nothing was written, so there is nothing to share.
                saveDialog.dismiss();
                Toast.makeText(SuitEditActivity.this, "Picture not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // The done layout holds btnSave, whose click leads on to the share screen.
            saveDoneLayout.setVisibility(View.VISIBLE);
            saveProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the view at its current size into a new ARGB bitmap, then crops it. A view that has
     * not been laid out has width or height 0, and createBitmap throws for that size.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return trimTransparent(bitmap);
    }

    /**
     * Each call makes a new AdView and replaces whatever is in the container. Failure hides the
     * dAdBanner view. Each successful load saves the count plus one, and once the count passes 8
     * the banner is hidden. For example, a stored 8 still loads, is saved as 9 and hides itself,
     * and the next onCreate skips loading.
     */
    private  void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId(AdManager.bannerAdUnitId);

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adLoadCount <= 8) {
            adView.loadAd(adRequest);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                findViewById(R.id.dAdBanner).setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdCounter.saveCount(SuitEditActivity.this, ++adLoadCount);
                if (adLoadCount > 8) findViewById(R.id.dAdBanner).setVisibility(View.GONE);
            }
            @Override
            public void onAdClicked() {
            }
        });
    }
    /**
     * Converts the container width from pixels to dp for the adaptive banner size. A 1080 px width
     * at density 2.75 gives (int) 392.7 = 392 dp. If the container has not been measured yet, the
     * full screen width is used.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void initViews() {

        // photoView shows BitmapHolder.bitmap directly and starts out movable, because
        // PhotoTouchListener is attached before the lock switch is ever touched.
        this.photoView = findViewById(R.id.image);
        photoView.setImageBitmap(BitmapHolder.bitmap);
        photoView.setOnTouchListener(new PhotoTouchListener());

        backgroundView = (BlurImageView) findViewById(R.id.iv_background);
        // The screen opens on bg_6.jpg, while bgIndex starts at 4.
        currentBackground = loadAssetBitmap(this,"bg/bg_6.jpg");
        backgroundView.setImageBitmap(currentBackground);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        eraserButton = findViewById(R.id.eraser);
        eraserButton.setOnClickListener(this);
        stickerFrame = (FrameLayout) findViewById(R.id.main_frame);
        overlayFilterSeek = findViewById(R.id.overlayfilter_seekbar);
        overlaySeek = findViewById(R.id.overlay_seekbar);
        overlayImage = findViewById(R.id.overlayimage);

        suitListLayout = findViewById(R.id.listsuit);

        saveImageButton = findViewById(R.id.vintagesaveimge);
        saveImageButton.setOnClickListener(this);

        HorizontalListView suitThumbs = findViewById(R.id.suitlist);

        bgListLayout = findViewById(R.id.listframe);
         bgThumbs = findViewById(R.id.framelist);
        overlayThumbs=findViewById(R.id.fmoverlay);
        capThumbs=findViewById(R.id.fmcap);
        mustacheThumbs=findViewById(R.id.fmmutch);
        emojiThumbs=findViewById(R.id.fmemoji);
        breathThumbs=findViewById(R.id.fmbrath);

        overlayList=findViewById(R.id.overlay_list);
        stickerListLayout=findViewById(R.id.liststicker);
        capListLayout=findViewById(R.id.listcap);
        mustacheListLayout=findViewById(R.id.listmutch);
        emojiListlayout=findViewById(R.id.listemoji);
        breathListLayout=findViewById(R.id.listbrath);
        stickerThumbs=findViewById(R.id.fmsticker);
        textButton = findViewById(R.id.text);
        TextView blurLevel = findViewById(R.id.blurlevel);
        textButton.setOnClickListener(this);
        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);
        blurSeekLayout = findViewById(R.id.seekblur);
        blurSeekLayout.setOnClickListener(this);
        blurButton = findViewById(R.id.blur);
        blurButton.setOnClickListener(this);
        filterButton = findViewById(R.id.filter);
        filterButton.setOnClickListener(this);
        filterSeekLayout = findViewById(R.id.seekfilter);
        filterSeekLayout.setOnClickListener(this);
        opacityButton = findViewById(R.id.opacity);
        opacityButton.setOnClickListener(this);
        opacitySeekLayout = findViewById(R.id.seekopacity);
        opacitySeekLayout.setOnClickListener(this);
        this.flipCount = 0;
        this.flipButton = (LinearLayout) findViewById(R.id.flipimg);
        this.flipButton.setOnClickListener(this);

        opacitySeek = (SeekBar) findViewById(R.id.opacityseek);
        // Opacity runs from 0 to 255 and starts at 255. ImageView.setAlpha(int) sets the image
        // alpha on that 0..255 scale.
        opacitySeek.setMax(255);
        opacitySeek.setProgress(255);
        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                photoView.setAlpha(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        filterSeek=findViewById(R.id.filterseek);
        filterSeek.setProgress(0);
        // Any progress above 0 applies a new random colour in MULTIPLY mode, so the strength of
        // the tint does not follow the slider and each step changes the colour. Progress 0 removes
        // the filter. Each channel comes from nextInt(255), which gives 0 to 254.
        filterSeek.setMax(50);
        filterSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                Random rnd=new Random();
                if(progress==0)
                    backgroundView.clearColorFilter();
                else {
                    backgroundView.setColorFilter(new PorterDuffColorFilter(Color.rgb(rnd.nextInt(255),rnd.nextInt(255),rnd.nextInt(255)), PorterDuff.Mode.MULTIPLY));

                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
             public void onStopTrackingTouch(SeekBar seekBar) {}

        });


      blurSeek = findViewById(R.id.blurseek);
        // Progress 0..10 is used directly as the blur radius. Each change blurs currentBackground
        // on the UI thread, at full size because the scale is 1.0.
        blurSeek.setMax(10);
        blurSeek.setProgress(0);
        blurSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // When currentBackground is null, this step reloads the background from bgIndex
                // instead of blurring.
                if(currentBackground!=null)
               backgroundView.setImageBitmap(blurBitmap(currentBackground,1.0f,progress));
                else{
                    currentBackground = loadAssetBitmap(SuitEditActivity.this,"bg/bg_"+bgIndex+".jpg");
                    backgroundView.setImageBitmap(currentBackground);
                }
                // At radius 0 blurBitmap returns null, so this step puts the unblurred background
                // back.
                if(progress==0)
                    backgroundView.setImageBitmap(currentBackground);

            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        capButton=findViewById(R.id.cap);
        capButton.setOnClickListener(this);
        mustacheButton=findViewById(R.id.mutch);
        mustacheButton.setOnClickListener(this);
        emojiButton=findViewById(R.id.emoji);
        emojiButton.setOnClickListener(this);
        breathButton=findViewById(R.id.brath);
        breathButton.setOnClickListener(this);
        overlayButton=findViewById(R.id.overlay);
        overlayButton.setOnClickListener(this);
        backgroundButton=findViewById(R.id.bg);
        backgroundButton.setOnClickListener(this);
        savePicButton=findViewById(R.id.savepic);
        savePicButton.setOnClickListener(this);

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up);
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);


        lockLabel=findViewById(R.id.textlocksuit);
        lockSwitch=findViewById(R.id.switchButton);
        // Checked attaches a new PhotoTouchListener and labels the switch "Unlock Suit". Unchecked
        // removes the touch listener, so photoView stops taking touches.
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    photoView.setOnTouchListener(new PhotoTouchListener());
                    lockLabel.setText("Unlock Suit");
                }else {
                    photoView.setOnTouchListener(null);
                    lockLabel.setText("Lock Suit");
                }
            }
        });

        // Choosing a background replaces currentBackground, records its index and moves the blur
        // slider to 0. Its listener then fires only if the slider was not already at 0.
        bgThumbs.setAdapter(bgAdapter);
        bgThumbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                currentBackground = loadAssetBitmap(SuitEditActivity.this,"bg/bg_"+i+".jpg");
                backgroundView.setImageBitmap(currentBackground);
                bgIndex=i;
                blurSeek.setProgress(0);

            }
        });

        // Choosing an overlay swaps only the bitmap; the alpha and tint already set on
        // overlayImage stay in place.
        overlayThumbs.setAdapter(overlayAdapter);
        overlayThumbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {


                currentOverlay= loadAssetBitmap(SuitEditActivity.this,i==0?"overlay/glare_0.png":"overlay/glare_"+i+".png");
                overlayImage.setImageBitmap(currentOverlay);
            }
        });

        // Works like the background tint: progress 0 clears the filter, and any other value
        // applies a new random MULTIPLY colour to the overlay.
        overlayFilterSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                Random rnd=new Random();
                if(progress==0)
                    overlayImage.clearColorFilter();
                else
                    overlayImage.setColorFilter(new PorterDuffColorFilter(Color.rgb(rnd.nextInt(255),rnd.nextInt(255),rnd.nextInt(255)), PorterDuff.Mode.MULTIPLY));

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

        });


        overlaySeek.setProgress(255);
        overlaySeek.setMax(255);
        // Overlay opacity uses the same 0..255 image alpha as the photo's opacity slider.
        overlaySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                overlayImage.setAlpha(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        vignetteSeekLayout = (LinearLayout) findViewById(R.id.seekvignette);
        vignetteButton = (LinearLayout) findViewById(R.id.vignettebtn);
        vignetteButton.setOnClickListener(this);
        vignetteView = (ImageViewVignette) findViewById(R.id.imagevignetter);
        vignetteView.setDisplayType(ZoomImageBase.DisplayType.FIT_IF_BIGGER);
        // Brings vignetteView in front of its siblings so the vignette layer draws over the photo
        // when shown.
        vignetteView.bringToFront();
        intensitySeek = (SeekBar) findViewById(R.id.intensityseek);

        intensitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // Progress p becomes intensity 2p-100. For example, 75 gives 50, 50 gives 0 and 0
            // gives -100.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                vignetteView.setVignetteIntensity((progress*2) - 100);
            }
        });
        featherSeek = (SeekBar) findViewById(R.id.featherseek);
        featherSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // Feather is progress divided by 100, so 40 gives 0.4.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                vignetteView.setVignetteFeather(progress / 100.0f);
            }
        });
        colorSeek = (SeekBar) findViewById(R.id.colorseek);
        colorSeek.setProgress(0);
        colorSeek.setMax(50);
        // Applies the same random MULTIPLY tint scheme to the vignette layer, and progress 0
        // clears it.
        colorSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Random rnd=new Random();
                if(progress==0)
                    vignetteView.clearColorFilter();
                else
                    vignetteView.setColorFilter(new PorterDuffColorFilter(Color.rgb(rnd.nextInt(255),rnd.nextInt(255),rnd.nextInt(255)), PorterDuff.Mode.MULTIPLY));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        brightnessButton = (LinearLayout) findViewById(R.id.brightness);
        brightnessButton.setOnClickListener(this);
        brightnessSeekLayout = (LinearLayout) findViewById(R.id.seekbrightness);
        brightnessSeekLayout.setOnClickListener(this);
        TextView brightnessLabel = (TextView) findViewById(R.id.brightness_label);
        brightnessSeek = (SeekBar) findViewById(R.id.brightness_value);
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This slider sets saturation, not brightness: progress/100 is the saturation factor.
            // Progress 0 turns the photo grey, 100 leaves it unchanged, and 50 moves it halfway to
            // grey.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ColorMatrix cm =new ColorMatrix();
                cm.setSaturation(((float) progress)/100);
                ColorMatrixColorFilter cf= new ColorMatrixColorFilter(cm);
                photoView.setColorFilter(cf);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    // Crops to the bounds of the non-transparent pixels; null when there are none
    Bitmap trimTransparent(Bitmap b) {
        // The bounds start inverted, with left and top at the far edge and right and bottom at -1,
        // so the first pixel with any alpha sets all four.
        int left = b.getWidth();
        int top = b.getHeight();
        int right = -1;
        int bottom = -1;

        // Reads every pixel one getPixel call at a time, so the cost grows with the full width
        // times height of the frame.
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // The top byte of the ARGB colour is its alpha. Any value above 0, even a faint
                // one, counts as content.
                int alpha = (b.getPixel(x, y) >> 24) & 0xFF;
                if (alpha > 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        // right stays below left only when no pixel had alpha, which is the null case.
        if (right < left || bottom < top) return null;
        // The bounds are inclusive, hence the +1. Content found only between (3,5) and (7,9) gives
        // a 5x5 crop that starts at (3,5).
        return Bitmap.createBitmap(b, left, top, right - left + 1, bottom - top + 1);
    }
}
