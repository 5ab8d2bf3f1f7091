/*
 * Callback the category list uses to hand over the tapped category.
 */
package app.ui.adapter;

import com.dranono.snkr.entity.MintCategory;

public interface MintCategoryClickListener {
    void onCategorySelected(MintCategory category);
}
