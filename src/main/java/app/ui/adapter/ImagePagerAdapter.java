/*
 * Pages through image URLs in a RecyclerView, with each row made by SkcImageViewHolder, which
 * loads its URL into an image view. Tapping an image hands the whole URL list and the tapped index
 * to an optional ImageClickListener. With no listener, taps are ignored.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Adapter for displaying images in a pager-like RecyclerView. */
public class ImagePagerAdapter extends RecyclerView.Adapter<SkcImageViewHolder> {
    private final List<String> images;
    private ImageClickListener listener;

    public ImagePagerAdapter(List<String> images) {
        this.images = images;
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SkcImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SkcImageViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public void onBindViewHolder(SkcImageViewHolder holder, int position) {
        holder.bind(images.get(position));

        holder.skcImage.setOnClickListener(view -> onImageItemClick(position, view));
    }

    private void onImageItemClick(int position, View view) {
        if (listener != null) {
            // The full list is passed rather than one URL, together with the position captured
            // when the row was bound, so the receiver can find the tapped URL at
            // images.get(position).
            listener.onImageClick(images, position);
        }
    }

    public interface ImageClickListener {
        void onImageClick(List<String> images, int position);
    }
}
