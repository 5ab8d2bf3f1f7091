/*
 * Holds the text of one size row and shows a ProductSize's label, red when the size is checked and
 * black otherwise.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.ProductSize;

class ProductSizeViewHolder extends RecyclerView.ViewHolder {
    final AppCompatTextView sizeText;
    private final int selectedColor;
    private final int normalColor;

    public ProductSizeViewHolder(@NonNull View itemView) {
        super(itemView);
        sizeText = itemView.findViewById(R.id.sizeTextView);
        // Colors are resolved once per holder, so each bind only picks one of the two stored
        // values.
        selectedColor = itemView.getContext().getResources().getColor(R.color.red);
        normalColor = itemView.getContext().getResources().getColor(R.color.black);
    }

    static ProductSizeViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mint_size_list_item_layout, parent, false);
        return new ProductSizeViewHolder(view);
    }

    public void bindSize(ProductSize size) {
        String sizeStr = size.getSize();
        sizeText.setText(TextUtils.isEmpty(sizeStr) ? "" : sizeStr);
        // The color is set on every bind, so a recycled row never keeps the color of the size it
        // showed before.
        sizeText.setTextColor(size.isChecked() ? selectedColor : normalColor);
    }
}
