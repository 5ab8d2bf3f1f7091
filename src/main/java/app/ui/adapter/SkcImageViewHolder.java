/*
 * Holds one pager image: create inflates market_skc_dtl_pager_item_layout, and bind hands the
 * image URL to Glide, which loads it into skcImage. skcImage is package-visible because
 * ImagePagerAdapter sets its click listener on it.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.bumptech.glide.Glide;

/** ViewHolder for SKC image item. */
class SkcImageViewHolder extends RecyclerView.ViewHolder {
    final AppCompatImageView skcImage;

    public SkcImageViewHolder(View itemView) {
        super(itemView);
        skcImage = itemView.findViewById(R.id.imageView);
    }

    static SkcImageViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.market_skc_dtl_pager_item_layout, parent, false);
        return new SkcImageViewHolder(itemView);
    }

    public void bind(String img) {
        Glide.with(itemView.getContext()).load(img).into(skcImage);
    }
}
