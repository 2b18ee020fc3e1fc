/*
 * Starts the same fade and rotate animation on two images, then after 3.5 s opens Main_Screen and
 * finishes the splash; onDestroy removes the pending start if the screen closes first.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

public class Splash_Screen_Activity extends AppCompatActivity {


    ImageView suitSymbolView,nameTagView;
    final Handler splashHandler = new Handler();
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        suitSymbolView = (ImageView) findViewById(R.id.suit_symbols);
        nameTagView = (ImageView) findViewById(R.id.nametagsymbol);
        // Each view gets its own Animation instance, because an Animation keeps its own timing
        // state while it runs.
        Animation myAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fad_rotate);
        Animation myAnimation1 = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fad_rotate);
        suitSymbolView.startAnimation(myAnimation1);
        nameTagView.startAnimation(myAnimation);



        // splashHandler is created with the activity on the main thread, so the runnable posts
        // there and onDestroy can cancel it through the same handler.
        splashHandler.postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {
                Intent i = new Intent(Splash_Screen_Activity.this, Main_Screen.class);

                startActivity(i);

                // close this activity
                finish();
            }
        }, 3500); // wait for 3.5 seconds
    }

    @Override
    protected void onDestroy() {
        // Leaving during the wait cancels the main screen's start.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
