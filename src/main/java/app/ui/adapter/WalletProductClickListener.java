/*
 * Callback receiving the tapped row view and its wallet product.
 */
package app.ui.adapter;

import android.view.View;

import com.dranono.snkr.entity.WalletProduct;

public interface WalletProductClickListener {
    void onWalletProductClick(View view, WalletProduct product);
}
