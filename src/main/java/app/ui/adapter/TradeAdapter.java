/*
 * Adapter over a Trade list held by reference. TradeViewHolder both inflates its row through
 * create and fills it through bind, so this class only maps positions to items.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.Trade;

import java.util.List;

/**
 * Trade records of the balance, one TradeViewHolder row each.
 */
public class TradeAdapter extends RecyclerView.Adapter<TradeViewHolder> {
    private final List<Trade> items;

    public TradeAdapter(List<Trade> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public TradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TradeViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TradeViewHolder holder, int position) {
        // All per-row work is in the holder's bind.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (items != null) ? items.size() : 0;
    }
}
