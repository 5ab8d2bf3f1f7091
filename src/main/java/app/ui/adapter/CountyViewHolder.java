/*
 * Holds the name text of one county row, using the same area row layout as the city list, and
 * writes a County's name into it.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.County;

class CountyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-visible so CountyAdapter can put the click handler on this text only.
     */
    final AppCompatTextView nameText;

    public CountyViewHolder(@NonNull View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.nameTV);

    }

    static CountyViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.china_area_list_item_layout, parent, false);
        return new CountyViewHolder(view);
    }

    public void bindCounty(County county) {
        this.nameText.setText(county.getName());
    }
}
