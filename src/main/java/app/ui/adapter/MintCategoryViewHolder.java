/*
 * Holds the picture and name text of one category row and fills them from a MintCategory, loading
 * the picture with Glide and choosing the Chinese or English name.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MintCategory;
import com.bumptech.glide.Glide;

import app.util.AppUtils;

class MintCategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-visible because MintCategoryAdapter attaches the click handler to this text.
     */
    final AppCompatTextView cateText;
    private final AppCompatImageView cateImage;

    public MintCategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        cateImage = itemView.findViewById(R.id.cateImg);
        cateText = itemView.findViewById(R.id.cateTextView);
    }

    static MintCategoryViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mint_cate_list_item, parent, false);
        return new MintCategoryViewHolder(view);
    }

    public void bindCategory(MintCategory category) {
        String name;
        // The language is checked on each bind, so rows rebound after a switch show the other
        // name.
        if (AppUtils.isChinese()){
            name = category.getCategoryNameZh();
        }else {
            name = category.getCategoryNameEn();
        }
        String img = category.getPic();
        Glide.with(itemView.getContext()).load(img).into(cateImage);
        // A missing name in the chosen language shows as empty text instead of falling back to the
        // other language.
        cateText.setText(TextUtils.isEmpty(name) ? "" : name);
    }
}
