/*
 * Shows a fixed list of MintCategory entries in a RecyclerView and reports a tap on a row's
 * category text to an optional MintCategoryClickListener. The list is final with no setter, so the
 * adapter keeps the one it was built with.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.MintCategory;

import java.util.List;

public class MintCategoryAdapter extends RecyclerView.Adapter<MintCategoryViewHolder> {
    private final List<MintCategory> items;
    private MintCategoryClickListener listener;


    public MintCategoryAdapter(List<MintCategory> items) {
        this.items = items;
    }

    /**
     * Taps made before a listener is set are ignored.
     */
    private void onItemClick(MintCategory category, View view) {
        if (listener != null) {
            listener.onCategorySelected(category);
        }
    }

    @NonNull
    @Override
    public MintCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MintCategoryViewHolder.createViewHolder(parent);
    }

    public void setOnCategoryClickListener(MintCategoryClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Unlike CountryAdapter, a null list is tolerated and counted as zero rows.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MintCategoryViewHolder holder, int position) {
        final MintCategory category = items.get(position);
        holder.bindCategory(category);
        holder.cateText.setOnClickListener((v)-> onItemClick(category, v));

    }
}
