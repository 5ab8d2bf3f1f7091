package app.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.SkcNftProList;

import java.util.List;

/**
 * Adapter over SkcNftProList items. Each row is created and filled by NftProViewHolder.
 */
public class NftProAdapter extends RecyclerView.Adapter<NftProViewHolder> {
    private List<SkcNftProList> items;


    public NftProAdapter(List<SkcNftProList> items){
        this.items = items;
    }

    /**
     * Replaces the contents in place. The list given to the constructor is cleared and refilled,
     * so the caller's list changes too; passing that same list back keeps its contents.
     */
    public void setItems(List<SkcNftProList> items) {
        if (this.items != items) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return (items != null) ? items.size() : 0;
    }

    /**
     * Appends to the end for paging. Every row is then redrawn, not only the new range.
     */
    public void addItems(List<SkcNftProList> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull NftProViewHolder holder, int position) {
         final SkcNftProList product = items.get(position);
         holder.bind(product, position);
    }

    @NonNull
    @Override
    public NftProViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return NftProViewHolder.create(parent);
    }
}
