// Stand-in for Material Components' Snackbar (not served here), under the member names the app calls:
// make(view, text, duration), k() = its view (a TextView with id snackbar_text), s() = show.
// It shows the text at the bottom of the window for the short (-1) or long (0) time.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

public class Snackbar {
    private final ViewGroup parent;
    private final TextView view;
    private final int duration;

    private Snackbar(ViewGroup parent, TextView view, int duration) {
        this.parent = parent;
        this.view = view;
        this.duration = duration;
    }

    public static Snackbar make(View anchor, CharSequence text, int duration) {
        ViewGroup parent = (ViewGroup) anchor.getRootView().findViewById(android.R.id.content);
        TextView view = new TextView(anchor.getContext());
        view.setId(R.id.snackbar_text);
        view.setText(text);
        view.setBackgroundColor(Color.rgb(50, 50, 50));
        view.setPadding(32, 28, 32, 28);
        return new Snackbar(parent, view, duration);
    }

    public View k() {
        return view;
    }

    public void s() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.postDelayed(new Runnable() {
            public void run() {
                parent.removeView(view);
            }
        }, duration == -1 ? 1500 : 2750);
    }
}
