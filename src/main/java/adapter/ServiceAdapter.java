/*
 * Binds ServiceItem objects to item_service rows for a RecyclerView. Each row shows the item's
 * name at once and reports taps to the ItemClickListener with the row's position. For every bind,
 * a new background thread downloads the icon URL, decodes it, and posts the bitmap back to the
 * row's ImageView on the UI thread.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.ItemClickListener;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.ServiceItem;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

/** The "more apps" grid: each item shows its name and its icon, fetched off the main thread. */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.Holder> {
    private final Context context;
    private final ArrayList<ServiceItem> items;
    private final ItemClickListener listener;

    public ServiceAdapter(Context context, ArrayList<ServiceItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.service_icon);
            name = (TextView) itemView.findViewById(R.id.service_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_service, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final ServiceItem item = items.get(position);
        holder.name.setText(item.getName());
        // The position captured here is the one at bind time, and it is what the listener
        // receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // Opening a URL stream blocks, so it runs off the main thread; one thread is started for
        // each bind call.
        new Thread(new Runnable() {
            public void run() {
                // Try-with-resources closes the stream on both success and failure; a non-image
                // body makes decodeStream return null, which clears the icon.
                try (InputStream in = new URL(item.getIcon()).openStream()) {
                    final Bitmap icon = BitmapFactory.decodeStream(in);
                    // Views may only be changed on the UI thread, so the decoded bitmap is handed
                    // over through post.
                    holder.icon.post(new Runnable() {
                        public void run() {
                            holder.icon.setImageBitmap(icon);
                        }
                    });
                } catch (Exception e) {
                    // no icon: the name still shows
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
