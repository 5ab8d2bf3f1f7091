/*
 * Holds the cover image and brand text of one wallet product row, sizing the cover as a coverWidth
 * square and filling both from a WalletProduct.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.WalletProduct;
import com.bumptech.glide.Glide;

class WalletProductViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatImageView productImage;
    private final AppCompatTextView brandText;

    public WalletProductViewHolder(@NonNull View itemView, int coverWidth) {
        super(itemView);
        productImage = itemView.findViewById(R.id.productPic);
        brandText = itemView.findViewById(R.id.brandTextView);

        productImage.setLayoutParams(new LinearLayout.LayoutParams(coverWidth, coverWidth));
    }


    public void bindProduct(WalletProduct product) {

        String picUrl = product.getCover();
        String brand = product.getBrand();

        // Glide loads into the image asynchronously, so the cover may appear after the brand text
        // is set.
        Glide.with(productImage.getContext()).load(picUrl).into(productImage);
        // selected state lets a marquee-style brand text scroll
        brandText.setSelected(true);
        // A null or empty brand shows as empty text, clearing whatever a reused row showed.
        brandText.setText(TextUtils.isEmpty(brand) ? "" : brand);
    }
}
