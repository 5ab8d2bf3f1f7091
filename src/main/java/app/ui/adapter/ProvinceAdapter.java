/*
 * Binds each Province through ProvinceViewHolder and passes the tapped one to the Consumer given
 * at construction.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.Province;

import java.util.List;

/**
 * Province list. A tap on the name text reports the province.
 */
public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceViewHolder> {
    private final List<Province> items;
    private final Consumer<Province> listener;

    public ProvinceAdapter(List<Province> items, Consumer<Province> listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ProvinceViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor must be given a real list.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceViewHolder holder, int position) {
        final Province province = items.get(position);
        holder.bind(province);
        // Only the name text is clickable. The province is captured at bind time, so the consumer
        // gets the item that row showed. The listener is called without a null check and must be
        // set.
        holder.nameText.setOnClickListener(v -> listener.accept(province));
    }
}
