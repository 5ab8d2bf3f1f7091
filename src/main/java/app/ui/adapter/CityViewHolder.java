/*
 * Holds the name text of one city row, inflated from the shared area row layout, and writes a
 * City's name into it.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.City;

class CityViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-visible so CityAdapter can attach its click handler to this text rather than to the
     * whole row.
     */
    final AppCompatTextView nameText;

    public CityViewHolder(@NonNull View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.nameTV);

    }

    static CityViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.china_area_list_item_layout, parent, false);
        return new CityViewHolder(view);
    }

    public void bindCity(City city) {
        this.nameText.setText(city.getName());
    }
}
