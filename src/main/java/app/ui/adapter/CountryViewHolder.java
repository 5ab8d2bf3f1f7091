/*
 * Holds the code and name texts of one country row and fills them from a Country, choosing the
 * Chinese or English name by the app's language check.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Country;

import app.util.AppUtils;

class CountryViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView nameText;
    private final AppCompatTextView codeText;

    public CountryViewHolder(@NonNull View itemView) {
        super(itemView);
        // The name goes into the view with id colorTV of the country row layout.
        nameText = itemView.findViewById(R.id.colorTV);
        codeText = itemView.findViewById(R.id.codeTextView);

    }

    static CountryViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.country_list_item_layout, parent, false);
        return new CountryViewHolder(view);
    }

    public void bindCountry(Country country) {
        this.codeText.setText(country.getCode());
        // The language check runs on every bind, so rebinding picks up a language switch.
        this.nameText.setText(AppUtils.isChinese() ? country.getSc() : country.getEn());
    }
}
