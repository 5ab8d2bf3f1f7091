/*
 * A string list built on BaseListAdapter: each row inflates layout_list_pop_bottom_item and
 * bindItem puts the string into its text view, while getItem reads back the string at a position
 * from getData().
 */
package app.ui.adapter;

import android.widget.TextView;

import com.dranono.realy.R;

import java.util.ArrayList;

public class BottomPopupAdapter extends BaseListAdapter<String> {

    public BottomPopupAdapter(ArrayList<String> items) {
        super(items);
    }

    @Override
    protected void bindPosition(BaseViewHolder holder, int position) {

    }

    public String getItem(int position){
        return getData().get(position);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_list_pop_bottom_item;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, String data) {
        TextView textView = (TextView) holder.findViewById(R.id.layout_list_pop_item_tv);
        textView.setText(data);
    }

}
