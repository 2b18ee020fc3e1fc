/*
 * Feeds a list of drawable resource ids to a list-style view. Each position inflates item_overlay
 * only when no recycled view is offered, then sets overlay_img to that position's id. getItem
 * returns the Integer id itself, and getItemId returns the position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

/** Thumbnails of the given drawables, in list order. The other sticker adapters reuse it. */
public class HairAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> drawableIds;

    public HairAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view already holds its overlay_img child, so only a null view needs
        // inflating; passing parent with false gives layout params without attaching it twice.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_overlay, parent, false);
        }
        ((ImageView) view.findViewById(R.id.overlay_img)).setImageResource(drawableIds.get(position));
        return view;
    }
}
