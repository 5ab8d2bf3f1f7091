/*
 * Shows a list of strings in a popup, inflating popup_window_list_item rows itself and binding
 * each through PopupTextViewHolder. A tap on a row's text view passes that row's string to an
 * optional StringClickListener. With none set, taps do nothing.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;

import java.util.List;

/** Adapter for popup string list. */
public class PopupListAdapter extends RecyclerView.Adapter<PopupTextViewHolder> {
    private final List<String> items;
    private StringClickListener listener;

    public PopupListAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public PopupTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.popup_window_list_item, parent, false);
        return new PopupTextViewHolder(itemView);
    }

    public void setOnStringSelectListener(StringClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(PopupTextViewHolder holder, int position) {
        final String item = items.get(position);
        holder.bind(item);

        // The click is attached to itemText rather than itemView, and the string is captured at
        // bind time, so the listener gets the value that row was bound with.
        holder.itemText.setOnClickListener(v -> onItemClick(item, v));
    }

    private void onItemClick(String item, View v) {
        if (listener != null) {
            listener.onStringSelected(item);
        }
    }
}
