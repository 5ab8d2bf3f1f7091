/*
 * Row holder for a collectible product list. create inflates the row; bind loads the cover with
 * Glide, sets the name, and makes a tap open the product by its id.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.SkcNftProList;
import com.dranono.snkr.ui.wallet.collectible.CollectionAty;
import com.bumptech.glide.Glide;

/**
 * Collectible row with a cover and a name; a tap opens the collectible in CollectionAty's scanner.
 */
class NftProViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatImageView productImage;
    private final AppCompatTextView productNameText;

    public NftProViewHolder(View itemView) {
        super(itemView);
        productImage = itemView.findViewById(R.id.productIV);
        productNameText = itemView.findViewById(R.id.productNameTV);
    }

    /**
     * Factory, so adapters need not know the layout; attachToRoot is false because RecyclerView
     * adds the view itself.
     */
    static NftProViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nft_pro_list_item, parent, false);
        return new NftProViewHolder(itemView);
    }

    public void bind(SkcNftProList product, int position) {
        // Glide replaces any earlier request on the same ImageView, so a recycled row shows only
        // its new cover.
        Glide.with(itemView.getContext()).load(product.getCover()).into(productImage);
        productNameText.setText(product.getProductName());
        // The view's context is cast to CollectionAty, so this holder works only inside that
        // activity; anywhere else a tap throws ClassCastException.
        itemView.setOnClickListener(v -> ((CollectionAty) v.getContext()).openProductDetail(product.getId()));
    }
}
