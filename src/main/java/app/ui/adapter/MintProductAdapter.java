/*
 * Shows MintProduct rows in a RecyclerView whose square cover images all share one side length,
 * given at construction and passed to every new holder. A tap on the row or on its mint text goes
 * to a single optional OnProductClickListener, together with the view that was tapped.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.MintProduct;

import java.util.List;

public class MintProductAdapter extends RecyclerView.Adapter<MintProductViewHolder> {
    private List<MintProduct> items;
    private OnProductClickListener listener;
    private final int imageSize;

    public MintProductAdapter(int imageSize, List<MintProduct> items){
        this.imageSize = imageSize;
        this.items = items;
    }

    /**
     * Both click paths call the same listener method, and the view argument is what tells a row
     * tap from a mint tap.
     */
    private void onItemClick(MintProduct product, View view) {
        if (listener != null) {
            listener.onProductClick(view, product);
        }
    }

    private void onMintClick(MintProduct product, View view){
        if (listener != null) {
            listener.onProductClick(view, product);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MintProductViewHolder holder, int position) {
        final MintProduct product = items.get(position);
        holder.bindProduct(product);
        holder.itemView.setOnClickListener((v)-> onItemClick(product, v));
        holder.mintText.setOnClickListener((v)-> onMintClick(product, v));
    }

    @NonNull
    @Override
    public MintProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MintProductViewHolder.createViewHolder(parent, imageSize);
    }

    /**
     * Replaces the list reference and redraws all rows; a null list shows no rows.
     */
    public void setItems(List<MintProduct> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnProductClickListener(OnProductClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    public interface OnProductClickListener {
        void onProductClick(View view, MintProduct product);
    }
}
