/*
 * Shows a product's sizes as chips, each with its size and lowest sell price. Taps are reported to
 * an optional SkuSizeClickListener with the item and its position. The chip's look is read from
 * the item's checked flag on each bind, so flag changes only show after setData swaps in the list
 * and redraws all rows.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MarketSkuSize;

import java.util.ArrayList;

/** Adapter for the sizes of one product; selection lives in each item's checked flag. */
public class SkuSizeAdapter extends RecyclerView.Adapter<SkuSizeAdapter.SkuSizeViewHolder> {
    /**
     * Held by reference; the items' checked flags drive the highlighted look.
     */
    private ArrayList<MarketSkuSize> items;
    private SkuSizeClickListener listener;

    public SkuSizeAdapter(ArrayList<MarketSkuSize> items) {
        this.items = items;
    }

    public void setOnItemClickListener(SkuSizeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Any change, even to flags on the same list, needs this call to show, because it rebinds
     * every row.
     */
    public void setData(ArrayList<MarketSkuSize> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SkuSizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.market_params_list_item, parent, false);
        return new SkuSizeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(SkuSizeViewHolder holder, int position) {
        holder.bind(items.get(position));
        // A listener is set on every bind with that bind's position. The item is fetched again
        // from the current list when tapped, and nothing happens while no listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSizeSelected(items.get(position), position);
            }
        });
    }

    /**
     * Receives the tapped size and the position captured at bind time.
     */
    public interface SkuSizeClickListener {
        void onSizeSelected(MarketSkuSize item, int position);
    }

    /** Size chip: the size over currency and lowest price, inverted when checked. */
    static class SkuSizeViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout sizeLayout;
        private final AppCompatTextView sizeText;
        private final AppCompatTextView priceText;

        SkuSizeViewHolder(View itemView) {
            super(itemView);
            // The ids come from the shared chip layout: numberLayout carries the background, noTV
            // the size and priceTV the price.
            sizeLayout = itemView.findViewById(R.id.numberLayout);
            sizeText = itemView.findViewById(R.id.noTV);
            priceText = itemView.findViewById(R.id.priceTV);
        }

        void bind(MarketSkuSize sku) {
            sizeText.setText(sku.getSize());
            // One space separates currency and price, so currency CNY and lowest price 299 show as
            // "CNY 299".
            priceText.setText(sku.getCurrency() + " " + sku.getSellMinPrice());
            boolean checked = sku.isChecked();
            // Both branches set the background and the two colors, so a recycled chip never keeps
            // the previous item's look. Checked means white text on the checked background;
            // unchecked means black size text and gray price text on the default background.
            sizeLayout.setBackgroundResource(checked ? R.drawable.bg_size_checked : R.drawable.bg_size_default);
            sizeText.setTextColor(ContextCompat.getColor(itemView.getContext(), checked ? R.color.white : R.color.black));
            priceText.setTextColor(ContextCompat.getColor(itemView.getContext(), checked ? R.color.white : R.color.market_text_gray));
        }
    }
}
