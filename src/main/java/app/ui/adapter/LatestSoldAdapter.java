/*
 * Lists recent sale orders of a product, one row per MarketOrder showing its size, price with
 * currency, and time. The list is held by reference and grown in place by addItems. addItems tells
 * RecyclerView only about the new range, so existing rows are not rebound.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MarketOrder;

import java.util.List;

/** Rows of the recent sales of a product: size, price and time of each sale. */
public class LatestSoldAdapter extends RecyclerView.Adapter<LatestSoldAdapter.SoldViewHolder> {
    private final List<MarketOrder> items;

    public LatestSoldAdapter(List<MarketOrder> items) {
        this.items = items;
    }

    public void addItems(List<MarketOrder> more) {
        // The start index is taken before adding: with 10 rows and 5 more orders, rows 10 to 14
        // are announced as inserted. Here the list must be mutable and non-null.
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @Override
    public SoldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.latest_sold_list_item, parent, false);
        return new SoldViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, though addItems still needs a real list.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(SoldViewHolder holder, int position) {
        MarketOrder order = items.get(position);
        holder.sizeText.setText(order.getSize());
        // Two spaces separate currency and price, so currency CNY and price 120 show as "CNY
        // 120".
        holder.priceText.setText(order.getCurrency() + "  " + order.getPrice());
        holder.timeText.setText(order.getCreateTime());
    }

    static class SoldViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView sizeText;
        final AppCompatTextView priceText;
        final AppCompatTextView timeText;

        SoldViewHolder(View itemView) {
            super(itemView);
            sizeText = itemView.findViewById(R.id.sizeTV);
            priceText = itemView.findViewById(R.id.priceTV);
            timeText = itemView.findViewById(R.id.timeTV);
        }
    }
}
