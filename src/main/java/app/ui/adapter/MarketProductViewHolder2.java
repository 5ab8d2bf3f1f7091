/*
 * Binds one MarketProduct into a product card. create inflates market_list_item_ver, and the
 * constructor finds the image, name and price views and sizes the image; bind then loads the cover
 * with Glide and writes the name and price text.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MarketProduct;
import com.bumptech.glide.Glide;

/** Secondary ViewHolder for MarketProduct item. */
class MarketProductViewHolder2 extends RecyclerView.ViewHolder {
    private final AppCompatImageView productImage;
    private final AppCompatTextView productNameText;
    private final AppCompatTextView priceText;
    private ConstraintLayout.LayoutParams layoutParams;

    public MarketProductViewHolder2(View itemView, int imageSize) {
        super(itemView);
        productImage = itemView.findViewById(R.id.productImg);
        productNameText = itemView.findViewById(R.id.productNameTV);
        priceText = itemView.findViewById(R.id.priceTV);

        // A new holder has no stored params yet, so this branch runs at construction and gives the
        // image a square size in pixels. For example, an imageSize of 300 gives 300 by 300.
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(imageSize, imageSize);
            productImage.setLayoutParams(layoutParams);
        }
    }

    static MarketProductViewHolder2 create(ViewGroup parent, int imageSize) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.market_list_item_ver, parent, false);
        return new MarketProductViewHolder2(itemView, imageSize);
    }

    public void bind(MarketProduct product) {
        String imgUrl = product.getCover();
        // Glide loads the cover URL into productImage, replacing the request a recycled holder
        // made for its previous product.
        Glide.with(itemView).load(imgUrl).into(productImage);

        String productName = product.getProductName();
        productNameText.setText(productName);

        String retailPrice = product.getRetailPrice();
        // Two spaces separate currency and price; for example, "USD" and "120" give "USD  120".
        String price = product.getCurrency() + "  " + retailPrice;
        priceText.setText(price);
    }
}
