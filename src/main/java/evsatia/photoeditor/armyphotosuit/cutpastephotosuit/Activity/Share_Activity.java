/*
 * Displays the image saved at BitmapHolder.savedPath. Tapping the small share image shares it
 * through a chooser using a FileProvider content URI. Tapping the preview opens a full-screen
 * dialog that has its own share button. A native ad is requested only while the count from
 * AdCounter is at most 8; each successful load raises and saves that count, and past 8 the ad area
 * is hidden. nativeAd holds the current ad, which is destroyed when replaced and in onDestroy.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.BitmapHolder;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

public class Share_Activity extends Activity {

    ImageView shareImage;

    private ImageView finalImage;
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private NativeAd nativeAd;

    /**
     * Builds one ad request for AdManager.nativeAdUnitId, with a native-ad callback that fills the
     * template and a listener that counts loads.
     */
    private void loadAd() {

        AdLoader.Builder builder = new AdLoader.Builder(
                this, AdManager.nativeAdUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd2) {
                // The ad can arrive after the activity is gone, and the views must not be touched
                // then.
                if (isDestroyed()) {
                    // The screen is gone, so the ad is only released.
                    nativeAd2.destroy();
                    return;
                }
                // Destroys the previous ad before replacing it so that only one is held at a time.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = nativeAd2;
                TemplateStyle style = new TemplateStyle.Builder().build();

                TemplateView template = findViewById(R.id.my_template);
                template.setVisibility(View.VISIBLE);
                template.setStyles(style);
                template.setNativeAd(nativeAd2);
                // Show the ad.
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Example: a stored count of 8 still allows the request; a successful load makes
                // it 9, saves it and hides the layout, and the next launch reads 9 and skips
                // loadAd.
                adCount++;
                AdCounter.saveCount(Share_Activity.this,adCount);
                // Hide the ad area once the stored count passes 8
                if (adCount>8){
                    findViewById(R.id.layout).setVisibility(View.GONE);
                }
            }
        }).build();
        if (adCount<=8){
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Seeded from AdCounter.getCount in onCreate before any ad request.
     */
    int adCount=0;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
    /**
     * url is a file path. The manifest needs a FileProvider with the authority packageName +
     * ".provider" whose paths cover that file, or getUriForFile throws IllegalArgumentException.
     * The read grant lets the chosen app open the content URI.
     */
    public void shareFile(Context context, String url)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        Uri contentUri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".provider", new File(url));
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share,
                context.getString(R.string.app_name)));
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.share_activity);
        shareImage = (ImageView) findViewById(R.id.mypicshareimg);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(Share_Activity.this, BitmapHolder.savedPath );
            }
        });
        // Read before loadAd so that both of its count checks see the stored value.
        adCount = AdCounter.getCount(this);
        if(adCount<=8){
            loadAd();
        }

        finalImage = (ImageView) findViewById(R.id.finalimg);
        finalImage.setImageURI(Uri.parse(BitmapHolder.savedPath));


        // Show the image full screen
        finalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog nagDialog = new Dialog(
                        Share_Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                final DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Sets the fullscreen flag on the dialog's window as well as its theme, so the
                // status bar stays hidden.
                nagDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                nagDialog.setContentView(R.layout.activity_full_screen_view);
                nagDialog.setCanceledOnTouchOutside(true);

                ImageView im = (ImageView) nagDialog.findViewById(R.id.iv_image);
                im.setImageURI(Uri.fromFile(new File(BitmapHolder.savedPath)));

                // Hides the data section of the dialog layout and shows its share section, which
                // holds the share button.
                LinearLayout lay= (LinearLayout) nagDialog.findViewById(R.id.setdatalayout);
                lay.setVisibility(View.GONE);
                LinearLayout linrt= (LinearLayout) nagDialog.findViewById(R.id.setsharelayout);
                linrt.setVisibility(View.VISIBLE);

                LinearLayout btshare=(LinearLayout)nagDialog.findViewById(R.id.sh_share_all);
                btshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareFile(Share_Activity.this, BitmapHolder.savedPath);
                    }
                });
                nagDialog.show();
            }
        });


        LinearLayout adLayout = (LinearLayout) findViewById(R.id.linearService);

        GridView adlistView = (GridView) findViewById(R.id.listService);
        ScrollView adscrollll = (ScrollView) findViewById(R.id.scroolshare);

    }

}
