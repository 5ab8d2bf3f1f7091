/*
 * Lists the MarketSkcNft entries in the parameter chip layout and fills each row through
 * MarketSkcNftViewHolder.bind. Row taps go to an optional MarketSkcNftClickListener with the item
 * and its position. updateItems swaps in a new list and redraws every row.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MarketSkcNft;

import java.util.ArrayList;

/** Adapter for the NFT numbers of one size; selection lives in each item's checked flag. */
public class NftAdapter extends RecyclerView.Adapter<MarketSkcNftViewHolder> {
    private ArrayList<MarketSkcNft> items;
    private MarketSkcNftClickListener listener;

    public NftAdapter(ArrayList<MarketSkcNft> items) {
        this.items = items;
    }

    public void setOnItemClickListener(MarketSkcNftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds all rows; a null list shows nothing.
     */
    public void updateItems(ArrayList<MarketSkcNft> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public MarketSkcNftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.market_params_list_item, parent, false);
        return new MarketSkcNftViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(MarketSkcNftViewHolder holder, int position) {
        holder.bind(items.get(position));
        // A new click listener is set on every bind, replacing the one left by the row's previous
        // item.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The item is looked up again at click time from the current list, at the position
                // captured when the row was bound; with no listener set, taps do nothing.
                listener.onNftSelected(items.get(position), position);
            }
        });
    }
}
