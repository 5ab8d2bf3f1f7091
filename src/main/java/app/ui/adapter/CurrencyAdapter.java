/*
 * Feeds a list of currency strings to a classic AdapterView, inflating a row once and reusing it
 * through a CurrencyViewHolder stored in the view's tag.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dranono.realy.R;

import java.util.List;

public class CurrencyAdapter extends BaseAdapter {
    private final List<String> items;

    public CurrencyAdapter(List<String> items) {
        this.items = items;
    }


    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CurrencyViewHolder holder;
        // A null convertView means a new row; otherwise the holder stored on the recycled row is
        // fetched back from its tag instead of looking up the text view again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.currency_list_item_layout, parent, false);
            holder = new CurrencyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CurrencyViewHolder) convertView.getTag();
        }

        String currency = items.get(position);
        holder.setCurrency(currency);
        return convertView;
    }
}
