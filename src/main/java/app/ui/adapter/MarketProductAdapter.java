/*
 * Lists MarketProduct entries with two row kinds: getItemViewType gives type 1 to position 0 and
 * type 2 to every later position. onCreateViewHolder builds type 1 rows with
 * MarketProductViewHolder and nftItemWidth, and every other type with MarketProductViewHolder2 and
 * productItemWidth. onBindViewHolder casts the holder by the same type before binding. Both click
 * paths end in the same onProductClick call.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.MarketProduct;

import java.util.List;

/** Adapter for market products. */
public class MarketProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<MarketProduct> products;
    /**
     * Both widths are fixed at construction and handed to a holder only when it is created, not on
     * each bind.
     */
    private final int nftItemWidth;
    private final int productItemWidth;
    private MarketProductClickListener listener;

    public MarketProductAdapter(int nftItemWidth, int productItemWidth, List<MarketProduct> products) {
        this.nftItemWidth = nftItemWidth;
        this.productItemWidth = productItemWidth;
        this.products = products;
    }

    public void setOnProductClickListener(MarketProductClickListener listener) {
        this.listener = listener;
    }

    private void onNftItemClick(MarketProduct product, View itemView) {
        if (listener != null) {
            listener.onProductClick(product);
        }
    }

    private void onProductItemClick(MarketProduct product, View itemView) {
        if (listener != null) {
            listener.onProductClick(product);
        }
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below must match the holder made in onCreateViewHolder. For example, position 0
        // is type 1 and gets a MarketProductViewHolder, while position 3 is type 2 and gets a
        // MarketProductViewHolder2.
        int viewType = getItemViewType(position);
        final MarketProduct product = products.get(position);

        if (viewType == 1) {
            MarketProductViewHolder nftViewHolder = (MarketProductViewHolder) holder;
            nftViewHolder.bindProduct(product);
            nftViewHolder.itemView.setOnClickListener(v -> onNftItemClick(product, v));
        } else if (viewType == 2) {
            MarketProductViewHolder2 productViewHolder = (MarketProductViewHolder2) holder;
            productViewHolder.bind(product);
            productViewHolder.itemView.setOnClickListener(v -> onProductItemClick(product, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 falls through to the second holder, so creation and binding agree
        // only while getItemViewType returns 1 or 2.
        if (viewType == 1) {
            return MarketProductViewHolder.createViewHolder(parent, nftItemWidth);
        } else {
            return MarketProductViewHolder2.create(parent, productItemWidth);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first item has its own layout
        return (position == 0) ? 1 : 2;
    }
}
