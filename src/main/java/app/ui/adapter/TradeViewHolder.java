/*
 * Fills a balance trade row from a Trade. create inflates balance_trade_list_item_layout, the
 * constructor caches the description, amount and time views, and bind copies the three string
 * fields into them.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Trade;

/** ViewHolder for Trade item. */
class TradeViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView descriptionText;
    private final AppCompatTextView amountText;
    private final AppCompatTextView timeText;

    public TradeViewHolder(View itemView) {
        super(itemView);
        descriptionText = itemView.findViewById(R.id.descriptionTV);
        amountText = itemView.findViewById(R.id.amountTV);
        timeText = itemView.findViewById(R.id.timeTV);
    }

    static TradeViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.balance_trade_list_item_layout, parent, false);
        return new TradeViewHolder(itemView);
    }

    void bind(Trade trade) {
        String description = trade.getDescription();
        String amount = trade.getAmount();
        String time = trade.getCreateTime();

        // A null or empty field becomes an empty string, so all three views are overwritten on
        // every bind and a recycled row never shows the previous trade's text.
        descriptionText.setText(TextUtils.isEmpty(description) ? "" : description);
        amountText.setText(TextUtils.isEmpty(amount) ? "" : amount);
        timeText.setText(TextUtils.isEmpty(time) ? "" : time);
    }
}
