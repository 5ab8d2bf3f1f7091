/*
 * Shows a list of County entries in a RecyclerView and passes a tap on a row's name text to an
 * optional CountyClickListener. Rows come from CountyViewHolder, and setItems replaces the list
 * and redraws all rows.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.County;

import java.util.List;

public class CountyAdapter extends RecyclerView.Adapter<CountyViewHolder> {
    private List<County> items;
    private CountyClickListener listener;


    public CountyAdapter(List<County> items) {
        this.items = items;
    }

    /**
     * Does nothing until a listener is set.
     */
    private void onItemClick(County county, View view) {
        if (listener != null) {
            listener.onCountySelected(county);
        }
    }

    @NonNull
    @Override
    public CountyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CountyViewHolder.createViewHolder(parent);
    }

    public void setOnCountyClickListener(CountyClickListener listener){
        this.listener = listener;
    }

    /**
     * A null list is allowed here: getItemCount then reports zero rows, so no bind reads from it.
     */
    public void setItems(List<County> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CountyViewHolder holder, int position) {
        final County county = items.get(position);
        holder.bindCounty(county);
        holder.nameText.setOnClickListener((v)-> onItemClick(county, v));

    }
}
