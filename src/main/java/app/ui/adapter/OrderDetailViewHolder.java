/*
 * Binds one OrderDetail into an order row. create inflates order_list_item_layout, and the
 * constructor finds the image and three text views and sizes the image; bind then loads the cover
 * with Glide and fills the name, serial label and status.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.OrderDetail;
import com.bumptech.glide.Glide;

/** ViewHolder for OrderDetail item. */
class OrderDetailViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatImageView productImage;
    private final AppCompatTextView productNameText;
    private final AppCompatTextView serialNumberText;
    private final AppCompatTextView statusText;

    public OrderDetailViewHolder(View itemView, int imageSize) {
        super(itemView);
        productImage = itemView.findViewById(R.id.productImg);
        productNameText = itemView.findViewById(R.id.productNameTV);
        serialNumberText = itemView.findViewById(R.id.noTV);
        statusText = itemView.findViewById(R.id.statusTV);
        // The image gets square layout params of imageSize pixels on each side, set once per
        // holder rather than on every bind.
        productImage.setLayoutParams(new ConstraintLayout.LayoutParams(imageSize, imageSize));
    }

    static OrderDetailViewHolder create(ViewGroup parent, int imageSize) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.order_list_item_layout, parent, false);
        return new OrderDetailViewHolder(itemView, imageSize);
    }

    void bind(OrderDetail order) {
        String imgUrl = order.getCover();
        // The app logo placeholder shows until the cover arrives, so a recycled row does not keep
        // the previous order's picture during the request.
        Glide.with(itemView.getContext())
                .load(imgUrl)
                .placeholder(R.mipmap.realy_logo)
                .into(productImage);

        String productName = order.getProductName();
        // An empty or null name shows "N/A"; the status line below follows the same rule.
        productNameText.setText(TextUtils.isEmpty(productName) ? "N/A" : productName);

        String serialNumber = order.getSerialNumber();

        // The serial number is appended directly to the no_label string, with no separator and no
        // empty check.
        String serialNumberDesc = itemView.getContext().getString(R.string.no_label) + serialNumber;
        serialNumberText.setText(serialNumberDesc);
        String status = order.getOrderStatusStr();
        statusText.setText(TextUtils.isEmpty(status) ? "N/A" : status);
    }
}
