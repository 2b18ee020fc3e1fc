/*
 * Combines the cut-out from BitmapHolder.bitmap with an army suit overlay loaded from assets
 * "suit/army_N.png" (N from 0 to 29). Each layer can be dragged through PhotoTouchListener or
 * SuitTouchListener. A switch decides which layer takes touches, and two buttons mirror the photo
 * or the suit. Done captures mainFrame_full, trims away its transparent edges and stores the
 * result in BitmapHolder.capturedBitmap. Then AdManager is shown, and its callback opens
 * EraseActivity. A banner ad is requested only while the count from AdCounter is 8 or less.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;
import java.io.InputStream;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.MyTouch.PhotoTouchListener;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.MyTouch.SuitTouchListener;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.HorizontalListView;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

public class ImageActivity extends Activity implements View.OnClickListener {


    ImageView backButton;
    ImageView selectableImage;
    ImageView cameraImage;
    LinearLayout doneButton;
    HorizontalListView selectView;
    FrameLayout mainFrame_full;
    Dialog waitingDialog;
    LinearLayout upDownButton;
    LinearLayout leftRightButton;
    /**
     * Presses counted per button; an odd count means the shown layer is mirrored. upDownFlipCount
     * is reset when a new suit is picked.
     */
    private int upDownFlipCount;
    private int leftRightFlipCount;
    /**
     * True until the first press of the matching flip button, which always shows the mirrored
     * image.
     */
    private boolean upDownFirst = true;
    private boolean leftRightFirst = true;
    LinearLayout suitListButton;
    /**
     * The unflipped suit currently picked; flips are always made from this copy, never from the
     * shown image.
     */
    Bitmap suitBitmap;
    SwitchCompat suitAction;
    TextView selectableText;

    FrameLayout adContainer;

    /**
     * Lists the 30 suits. getItem and getItemId carry no data, so the click listener uses only the
     * position to rebuild the asset name.
     */
    private BaseAdapter suitAdapter = new BaseAdapter() {

        public int getCount() {
            return 30;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated and its bitmap decoded from assets on every call, because the
            // recycled view argument is not used.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.imagethub, null);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.im_image2);
            imageView.setImageBitmap(loadAssetBitmap(ImageActivity.this, "suit/army_" + i + ".png"));
            imageView.setId(i);
            return inflate;
        }
    };

    /**
     * Sets up both layers: the photo starts draggable and the suit has no touch listener until the
     * switch is turned off. It also wires up the buttons and the suit list.
     */
    private void initViews() {
        this.cameraImage = (ImageView) findViewById(R.id.frame3);
        this.cameraImage.setImageBitmap(BitmapHolder.bitmap);
        cameraImage.setOnTouchListener(new PhotoTouchListener());
        this.selectableImage = (ImageView) findViewById(R.id.frame2);
        this.selectView = (HorizontalListView) findViewById(R.id.select_list);
        LinearLayout liear = (LinearLayout) findViewById(R.id.lv);
        this.suitBitmap = loadAssetBitmap(this, "suit/army_0.png");
        this.selectableImage.setImageBitmap(this.suitBitmap);
        this.selectableText = (TextView) findViewById(R.id.textlocksuit);
        this.suitAction = (SwitchCompat) findViewById(R.id.switchButton);
        // Only one layer takes touches at a time: checked gives PhotoTouchListener to the photo
        // and removes the suit's listener, unchecked does the reverse.
        this.suitAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    cameraImage.setOnTouchListener(new PhotoTouchListener());
                    selectableImage.setOnTouchListener(null);
                    selectableText.setText("Unlock Photo");
                    return;

                }
                selectableImage.setOnTouchListener(new SuitTouchListener());

                cameraImage.setOnTouchListener(null);
                selectableText.setText("Unlock Suit");
            }
        });
        this.doneButton = (LinearLayout) findViewById(R.id.suit_done);
        this.doneButton.setOnClickListener(this);
        this.mainFrame_full = (FrameLayout) findViewById(R.id.main_frame);
        this.mainFrame_full.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.suitListButton = (LinearLayout) findViewById(R.id.suitlist);
        this.suitListButton.setOnClickListener(this);
        this.leftRightFlipCount = 0;
        this.upDownFlipCount = 0;
        this.leftRightButton = (LinearLayout) findViewById(R.id.flipphoto);
        this.leftRightButton.setOnClickListener(this);
        this.upDownButton = (LinearLayout) findViewById(R.id.flipsuit);
        this.upDownButton.setOnClickListener(this);
        this.selectView.setAdapter(this.suitAdapter);
        this.selectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                suitBitmap = loadAssetBitmap(ImageActivity.this, "suit/army_" + i + ".png");
                selectableImage.setImageBitmap(suitBitmap);
                // The new suit shows unflipped, so the next flip mirrors it.
                upDownFlipCount = 0;
            }
        });
    }

    /**
     * Type 1 mirrors top to bottom and type 2 mirrors left to right, each into a new bitmap of the
     * same size; any other type returns null.
     */
    public static Bitmap flipBitmap(Bitmap photoBitmap, int flipType) {
        Bitmap resultedBitmap = null;
        Matrix matrix = new Matrix();
        switch (flipType) {
            case 1:
                matrix.preScale(1.0f, -1.0f);
                resultedBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                break;
            case 2:
                matrix.preScale(-1.0f, 1.0f);
                resultedBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                break;
        }
        return resultedBitmap;
    }

    /**
     * Works out the adaptive banner size in dp from the container's width, or from the screen
     * width if the container has not been measured yet. For example, 1080 px at density 3 gives
     * 360 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * Puts a new AdView into the container and requests a banner only while the count is 8 or
     * less; a failed load hides the banner area.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(AdManager.bannerAdUnitId);

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        if (adShowCount <= 8) {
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
                // Store the new count and hide the banner once it passes 8
                AdCounter.saveCount(ImageActivity.this, ++adShowCount);
                if (adShowCount > 8) {
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Number of banner loads so far, read from AdCounter when the container is ready and increased
     * after each load.
     */
    int adShowCount = 0;
    private AdView adView;

    /**
     * Returns null if the asset can't be opened; decodeStream can also give null for data it can't
     * decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String str) {
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(str)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException unused) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Back finishes the activity; done starts the capture task; suitlist toggles the list;
     * flipphoto and flipsuit mirror the photo or the suit left to right.
     */
    public void onClick(View view) {
        Bitmap bitmap;
        // Defaults to VISIBLE, so a hidden or gone list is shown and only a visible one is hidden.
        int visibility = View.VISIBLE;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.suit_done:
                new SaveSuitTask().execute();
                return;
            case R.id.suitlist:
                // Each press toggles the suit list.
                if (this.selectView.getVisibility() == View.VISIBLE) {
                    visibility = View.GONE;
                }
                this.selectView.setVisibility(visibility);
                return;
            case R.id.flipphoto:
                // Presses 1, 2 and 3 show mirrored, original and mirrored, because odd counts
                // mirror and even counts restore the source bitmap.
                if (this.leftRightFirst) {
                    this.leftRightFlipCount++;
                    // Flips always start from BitmapHolder.bitmap, so repeated presses never stack
                    // transformations.
                    this.cameraImage.setImageBitmap(flipBitmap(BitmapHolder.bitmap, 2));
                    this.leftRightFirst = false;
                    break;
                }
                this.leftRightFlipCount++;
                if (this.leftRightFlipCount % 2 == 0) {
                    bitmap = BitmapHolder.bitmap;
                } else {
                    bitmap = flipBitmap(BitmapHolder.bitmap, 2);
                }
                this.cameraImage.setImageBitmap(bitmap);
                return;
            case R.id.flipsuit:
                // Same toggle as the photo, but based on suitBitmap; both buttons use flip type 2,
                // left to right.
                if (this.upDownFirst) {
                    this.upDownFlipCount++;
                    this.selectableImage.setImageBitmap(flipBitmap(this.suitBitmap, 2));
                    this.upDownFirst = false;
                    break;
                }
                this.upDownFlipCount++;
                if (this.upDownFlipCount % 2 == 0) {
                    bitmap = this.suitBitmap;
                } else {
                    bitmap = flipBitmap(this.suitBitmap, 2);
                }
                this.selectableImage.setImageBitmap(bitmap);
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initViews();
        createWaitingDialog();

        adContainer = findViewById(R.id.ad_view_container);
        // Posting to adContainer defers the count check and the ad load until the container has
        // been attached, so getAdSize can read its measured width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adShowCount = AdCounter.getCount(ImageActivity.this);
                if (adShowCount <= 8) {
                    loadBannerAd();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the banner view when the activity goes away; adView is null when no banner was
        // loaded.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Renders the view tree into a bitmap of the view's size and trims it; the result is null if
     * nothing opaque was drawn.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Trim transparent borders
        bitmap = trimTransparentBorder(bitmap);
        return bitmap;
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel with alpha above zero. For example, in a
     * 100x100 bitmap whose only visible pixels lie in x 10–19 and y 30–39, it returns 10x10
     * starting at (10,30).
     */
    Bitmap trimTransparentBorder(Bitmap source) {
        int left = source.getWidth(), right = -1;
        int top = source.getHeight(), bottom = -1;

        // Reads every pixel with getPixel, so the time grows with width times height, and it runs
        // on the UI thread from onPreExecute.
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int alpha = Color.alpha(source.getPixel(x, y));
                if (alpha > 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }

        // If fully transparent
        if (right < left || bottom < top) return null;

        return Bitmap.createBitmap(source, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Captures the composed frame before ad handling and then opens EraseActivity; doInBackground
     * does no work, so the capture and dialog happen on the UI thread.
     */
    public class SaveSuitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown and mainFrame_full captured on the UI thread, which owns the views.
            waitingDialog.show();
            BitmapHolder.capturedBitmap = captureView(mainFrame_full);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            waitingDialog.dismiss();

            // EraseActivity is started only from the AdCallback's onFinished, after AdManager.show
            // has run.
            AdManager.with(ImageActivity.this)
                    .show(new AdManager.AdCallback() {
                        @Override
                        public void onFinished() {
                            startActivity(new Intent(ImageActivity.this, EraseActivity.class));
                        }
                    });
        }
    }

    /**
     * Builds the non-cancelable waiting dialog used by SaveSuitTask; onCreate calls it before any
     * click can start that task.
     */
    private void createWaitingDialog() {
        waitingDialog = new Dialog(this, R.style.Theme_Dialog);
        waitingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitingDialog.setCancelable(false);
        waitingDialog.setContentView(R.layout.waiting_process_dialog);
    }
}
