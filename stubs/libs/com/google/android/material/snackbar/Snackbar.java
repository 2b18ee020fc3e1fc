// Stand-in for Material Components' Snackbar (not served here): make(view, text, duration), getView() (a
// TextView with id snackbar_text) and show(), which shows the text at the bottom of the window for the short
// or long time.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

public class Snackbar {
    public static final int LENGTH_SHORT = -1;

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

    public View getView() {
        return view;
    }

    public void show() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.postDelayed(new Runnable() {
            public void run() {
                parent.removeView(view);
            }
        }, duration == LENGTH_SHORT ? 1500 : 2750);
    }
}
