/*
 * Shows WalletProduct rows in a RecyclerView, inflating each row itself and giving every holder
 * the same cover width. A tap anywhere on a row goes to an optional WalletProductClickListener
 * together with the tapped view.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.WalletProduct;

import java.util.List;

public class WalletProductAdapter extends RecyclerView.Adapter<WalletProductViewHolder> {
    private final List<WalletProduct> items;
    private final int itemWidth;
    /**
     * Package-visible, so code in this package can also set it directly besides
     * setOnProductClickListener.
     */
    WalletProductClickListener listener;


    public WalletProductAdapter(int itemWidth, List<WalletProduct> items){
        this.itemWidth = itemWidth;
        this.items = items;
    }

    private void onItemClick(WalletProduct product, View view){
        if (listener != null){
            listener.onWalletProductClick(view, product);
        }
    }


    @Override
    public WalletProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ntf_list_item, parent, false);
       return new WalletProductViewHolder(view, itemWidth);
    }

    public void setOnProductClickListener(WalletProductClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull WalletProductViewHolder holder, int position) {
        final WalletProduct product = items.get(position);
        holder.bindProduct(product);
        holder.itemView.setOnClickListener((v)-> onItemClick(product, v));
    }
}
