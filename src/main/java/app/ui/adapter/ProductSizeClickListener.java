/*
 * Callback receiving the tapped size and the row position it was bound at.
 */
package app.ui.adapter;

import com.dranono.snkr.entity.ProductSize;

public interface ProductSizeClickListener {
    void onSizeSelected(ProductSize size, int position);
}
