/*
 * Keeps the text view of one currency row, found once, so CurrencyAdapter can set the currency
 * string on a reused row.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dranono.realy.R;

class CurrencyViewHolder {

    private final AppCompatTextView currencyText;

    public CurrencyViewHolder(@NonNull View itemView) {
        currencyText = itemView.findViewById(R.id.currencyTV);
    }

    void setCurrency(String currency) {
        currencyText.setText(currency);
    }
}
