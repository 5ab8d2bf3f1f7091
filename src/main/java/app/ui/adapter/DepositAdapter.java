/*
 * Shows a list of Deposit records, or of any subtype, with one inflated row per item. Each bind
 * copies the address, amount and creation time into the row's three text views. The list is kept
 * by reference, so it is neither copied nor changed here.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Deposit;

import java.util.List;

/**
 * Deposit records: address, amount and time, in the trade row layout.
 */
public class DepositAdapter extends RecyclerView.Adapter<DepositAdapter.ViewHolder> {
    /**
     * The wildcard lets WithdrawAdapter pass a list of Withdraw; items can only be read through
     * it.
     */
    private final List<? extends Deposit> items;

    public DepositAdapter(List<? extends Deposit> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.balance_trade_list_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Views are looked up once in the holder, so binding is just three setText calls per row.
        Deposit item = items.get(position);
        holder.addressText.setText(item.getAddress());
        holder.amountText.setText(item.getAmount());
        holder.timeText.setText(item.getCreateTime());
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return (items != null) ? items.size() : 0;
    }

    /**
     * Caches the three text views when a row is created, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView addressText;
        final AppCompatTextView amountText;
        final AppCompatTextView timeText;

        ViewHolder(View itemView) {
            super(itemView);
            // The address is shown in the layout's descriptionTV view.
            addressText = itemView.findViewById(R.id.descriptionTV);
            amountText = itemView.findViewById(R.id.amountTV);
            timeText = itemView.findViewById(R.id.timeTV);
        }
    }
}
