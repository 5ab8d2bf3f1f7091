/*
 * Shows a fixed list of Country entries in a RecyclerView, reports a tap anywhere on a row to an
 * optional CountryClickListener, and finds the first row for an index letter.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.Country;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryViewHolder> {
    /**
     * The reference is final and there is no setter, so the adapter only ever shows the list given
     * to the constructor.
     */
    private final List<Country> items;
    private CountryClickListener listener;


    public CountryAdapter(List<Country> items) {
        this.items = items;
    }

    private void onItemClick(Country country, View view) {
        if (listener != null) {
            listener.onCountrySelected(country);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        final Country country = items.get(position);
        holder.bindCountry(country);
        holder.itemView.setOnClickListener((v)-> onItemClick(country, v));
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CountryViewHolder.createViewHolder(parent);
    }

    public void setOnCountryClickListener(CountryClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Scans from the top and returns the first row whose letter equals the argument, or -1 if none
     * does; for rows with letters A, A, B, asking for B gives 2.
     */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).getLetter().equals(letter)) {
                return i;
            }
        }
        return -1;
    }
}
