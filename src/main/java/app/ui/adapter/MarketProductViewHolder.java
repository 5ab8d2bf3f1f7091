/*
 * Binds one market product row: the cover is loaded with Glide into a square image, and the name,
 * the category with the brand, and the currency with the price are shown as text. The square side
 * is passed in by whoever creates the holder, so every row's image has the same width and height.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MarketProduct;
import com.bumptech.glide.Glide;

class MarketProductViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatImageView productImage;
    private final AppCompatTextView productNameText;
    private final AppCompatTextView brandText;
    private final AppCompatTextView priceText;
    /**
     * Not final and not static, so each holder starts with it null.
     */
    private ConstraintLayout.LayoutParams imageLayoutParams;

    public MarketProductViewHolder(@NonNull View itemView, int width) {
        super(itemView);

        productImage = itemView.findViewById(R.id.productImg);
        productNameText = itemView.findViewById(R.id.productNameTV);
        brandText = itemView.findViewById(R.id.brandTV);
        priceText = itemView.findViewById(R.id.priceTV);

        // The field is still null during construction, so each new holder sets its own
        // width-by-width params; a width of 300 gives a 300 by 300 image.
        if (imageLayoutParams == null ) {
            imageLayoutParams = new ConstraintLayout.LayoutParams(width, width);
            productImage.setLayoutParams(imageLayoutParams);
        }
    }

    static MarketProductViewHolder createViewHolder(ViewGroup parent, int imageSize) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.market_list_item_hor, parent, false);
        return new MarketProductViewHolder(view, imageSize);
    }

    public void bindProduct(MarketProduct product) {
        String image = product.getCover();
        Glide.with(itemView).load(image).into(productImage);

        String productName = product.getProductName();
        productNameText.setText(productName);

        String brand = product.getBrand();
        // Two spaces separate the parts, so category Shoes and brand Y show as "Shoes  Y"; string
        // concatenation turns a null part into the word null.
        String categoryAndBrand = product.getCategory() + "  " + brand;
        brandText.setText(categoryAndBrand);

        String price = product.getRetailPrice();
        String currencyAndPrice = product.getCurrency() + "  " + price;
        priceText.setText(currencyAndPrice);
    }

}
