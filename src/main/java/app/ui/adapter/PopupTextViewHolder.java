/*
 * Holds the single text view of a popup list row; itemText is package-visible so PopupListAdapter
 * can attach its click listener directly.
 */
package app.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;

/** ViewHolder for popup text item. */
class PopupTextViewHolder extends RecyclerView.ViewHolder {
    final AppCompatTextView itemText;

    public PopupTextViewHolder(View itemView) {
        super(itemView);
        itemText = itemView.findViewById(R.id.itemTV);
    }

    public void bind(String item) {
        itemText.setText(item);
    }
}
