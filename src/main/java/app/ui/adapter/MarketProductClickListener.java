package app.ui.adapter;

import com.dranono.snkr.entity.MarketProduct;

/** Listener for market product clicks. */
public interface MarketProductClickListener {
    /**
     * Called with the tapped product, whether it sits in the first row or a regular row.
     */
    void onProductClick(MarketProduct product);
}
