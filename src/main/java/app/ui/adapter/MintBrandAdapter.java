/*
 * Lists brands through BaseListAdapter, supplying the row layout and filling each row with the
 * brand logo, loaded by Glide, and the brand name.
 */
package app.ui.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MintBrand;
import com.bumptech.glide.Glide;

import java.util.List;

public class MintBrandAdapter extends BaseListAdapter<MintBrand> {

    public MintBrandAdapter(List<MintBrand> data) {
        super(data);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mint_brand_list_item;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, MintBrand item) {
        final AppCompatImageView logoImage = (AppCompatImageView) holder.findViewById(R.id.productIV);
        final AppCompatTextView nameText = (AppCompatTextView) holder.findViewById(R.id.productName);
        String img = item.getBrandLogo();
        Glide.with(logoImage.getContext()).load(img).into(logoImage);
        String name = item.getBrand();
        // A null or empty name becomes an empty string, so a reused row never keeps the previous
        // brand's name.
        nameText.setText(TextUtils.isEmpty(name) ? "" : name);
    }

    /**
     * Left empty, so nothing extra is drawn for the empty state.
     */
    @Override
    protected void onBindEmptyState(BaseViewHolder holder, int page) {

    }
}
