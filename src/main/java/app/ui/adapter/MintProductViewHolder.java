/*
 * Holds one mint product row: a square cover loaded with Glide, the product name, a style code
 * line built from a string resource label, and a mint text the adapter makes clickable. The cover
 * size and the label are fixed when the holder is built, and bindProduct only fills in per-product
 * values.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MintProduct;
import com.bumptech.glide.Glide;

class MintProductViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatImageView productImage;
    private final AppCompatTextView productNameText;
    private final AppCompatTextView styleCodeText;
    /**
     * Package-visible so MintProductAdapter can attach the mint click handler.
     */
    final AppCompatTextView mintText;
    private final String styleCodePrefix;

    public MintProductViewHolder(@NonNull View itemView, int productWidth) {
        super(itemView);
        productImage = itemView.findViewById(R.id.productIV);
        productNameText = itemView.findViewById(R.id.productName);
        styleCodeText = itemView.findViewById(R.id.proStyleCodeTV);
        mintText = itemView.findViewById(R.id.mintTV);

        // Overrides the layout's own size so the cover is productWidth on both sides.
        productImage.setLayoutParams(new ConstraintLayout.LayoutParams(productWidth, productWidth));
        styleCodePrefix = itemView.getContext().getString(R.string.style_code_label);
    }

    public static MintProductViewHolder createViewHolder(ViewGroup parent, int productWidth) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mint_product_list_item, parent, false);
        return new MintProductViewHolder(view, productWidth);
    }

    public void bindProduct(MintProduct product) {
        String image = product.getCover();
        Glide.with(productImage.getContext()).load(image).into(productImage);
        String productName = product.getProductName();
        productNameText.setText(TextUtils.isEmpty(productName) ? "" : productName);
        // The label is read once per holder and used as a prefix; a null style code shows as the
        // label followed by the word null.
        String styleCode = styleCodePrefix + product.getStyleCode();
        styleCodeText.setText(styleCode);
    }
}
