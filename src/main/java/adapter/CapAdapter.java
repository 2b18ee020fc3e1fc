/*
 * Shows the given drawables as thumbnails, exactly as HairAdapter does, adding nothing.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

public class CapAdapter extends HairAdapter {
    public CapAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
    }
}
