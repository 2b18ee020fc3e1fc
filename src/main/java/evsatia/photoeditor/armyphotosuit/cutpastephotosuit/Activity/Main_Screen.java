/*
 * Opens the system picker for any image or opens Service_Activity, depending on the tapped button.
 * A picked image's content URI is passed as a string in the "uri_img" extra to FreeCropActivity.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

public class Main_Screen extends Activity implements View.OnClickListener {
    /**
     * The request code that ties the picker's result back to onActivityResult.
     */
    static final int PICK_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        findViewById(R.id.choose_photo).setOnClickListener(this);
        findViewById(R.id.more_apps).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_photo:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;
            case R.id.more_apps:
                startActivity(new Intent(this, Service_Activity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result with no URI does nothing, so the
        // user stays on this screen.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent crop = new Intent(this, FreeCropActivity.class);
            crop.putExtra("uri_img", data.getData().toString());
            startActivity(crop);
        }
    }
}
