/*
 * Shows ProductSize options in a RecyclerView, colors each by its checked flag, and reports a tap
 * on a size text to an optional ProductSizeClickListener with both the size and its row position.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.ProductSize;

import java.util.List;

public class ProductSizeAdapter extends RecyclerView.Adapter<ProductSizeViewHolder> {
    private List<ProductSize> items;
    private ProductSizeClickListener listener;


    public ProductSizeAdapter(List<ProductSize> items) {
        this.items = items;
    }

    private void onItemClick(int position, View view) {
        if (listener != null) {
            // The position is the one captured when the row was bound, while the item is read from
            // the current list at tap time; after a bind at position 2, a tap passes items.get(2)
            // and 2.
            listener.onSizeSelected(items.get(position), position);
        }
    }

    @NonNull
    @Override
    public ProductSizeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ProductSizeViewHolder.createViewHolder(parent);
    }

    public void setOnSizeClickListener(ProductSizeClickListener listener){
        this.listener = listener;
    }

    public void setItems(List<ProductSize> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductSizeViewHolder holder, int position) {
        final ProductSize size = items.get(position);
        holder.bindSize(size);
        holder.sizeText.setOnClickListener((v)-> onItemClick(position, v));

    }
}
