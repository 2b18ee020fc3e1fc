/*
 * Shows the given drawables as thumbnails, exactly as HairAdapter does, adding nothing.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

public class GunAdapter extends HairAdapter {
    public GunAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
    }
}
