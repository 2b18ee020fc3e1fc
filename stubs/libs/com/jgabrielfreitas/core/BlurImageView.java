// Stand-in for com.jgabrielfreitas.core.BlurImageView (not served here): an ImageView inflated from a layout;
// the app blurs the bitmaps it sets itself.
package com.jgabrielfreitas.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BlurImageView extends ImageView {
    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
