/*
 * Shows one Province by name: create inflates china_area_list_item_layout for the parent's
 * context, and bind puts province.getName() into nameText. nameText is package-visible so an
 * adapter in this package can attach listeners to it.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Province;

/** ViewHolder for Province item. */
class ProvinceViewHolder extends RecyclerView.ViewHolder {
    final AppCompatTextView nameText;

    public ProvinceViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.nameTV);
    }

    static ProvinceViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.china_area_list_item_layout, parent, false);
        return new ProvinceViewHolder(itemView);
    }

    public void bind(Province province) {
        nameText.setText(province.getName());
    }
}
