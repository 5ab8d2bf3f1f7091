/*
 * Shows a list of City entries in a RecyclerView, one row per city, and reports a tap on a row's
 * name text to an optional CityClickListener. Rows are built by CityViewHolder, and setItems swaps
 * the whole list and redraws every row.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.City;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {
    private List<City> items;
    private CityClickListener listener;


    public CityAdapter(List<City> items) {
        this.items = items;
    }

    /**
     * Taps are dropped while no listener is set, and the tapped view is not passed on.
     */
    private void onItemClick(City city, View view) {
        if (listener != null) {
            listener.onCitySelected(city);
        }
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CityViewHolder.createViewHolder(parent);
    }

    public void setOnCityClickListener(CityClickListener listener){
        this.listener = listener;
    }

    public void setItems(List<City> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        final City city = items.get(position);
        holder.bindCity(city);
        holder.nameText.setOnClickListener((v)-> onItemClick(city, v));

    }
}
