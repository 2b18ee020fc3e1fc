/*
 * Shows a text field and, on "done", finishes with RESULT_OK. If text was typed, it is first drawn
 * white with a black shadow into a tightly sized bitmap and saved as a PNG in the cache directory,
 * and that file's absolute path is returned as "text_path". The caller reads the path and loads
 * the image itself.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

/** Turns the typed text into a PNG and returns its path as "text_path". */
public class TextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText textInput = (EditText) findViewById(R.id.text_input);
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                Intent result = new Intent();
                // Empty text, or a failed write, still returns RESULT_OK, but without a
                // "text_path" extra, so the caller must check for it.
                if (text.length() > 0) {
                    try {
                        result.putExtra("text_path", writeTextImage(text));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /** Draws the text into a bitmap just large enough for it and writes it as a PNG to the cache. */
    private String writeTextImage(String text) throws IOException {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The size is 48 dp in pixels; at density 2 it is 96 px.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        paint.setShadowLayer(4f, 2f, 2f, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The 8 px margins on width and height leave room for the 2 px draw offset and the shadow,
        // which is offset 2 px with a 4 px blur.
        int width = (int) Math.ceil(paint.measureText(text)) + 8;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 8;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The ascent is negative, so a baseline at 2 - ascent puts the top of the tallest glyph 2
        // px below the bitmap's top edge.
        new Canvas(bitmap).drawText(text, 2f, 2f - metrics.ascent, paint);
        // The millisecond timestamp gives each saved text its own file instead of overwriting the
        // last one.
        File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
