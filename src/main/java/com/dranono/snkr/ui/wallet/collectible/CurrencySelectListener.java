/*
 * Listens to a spinner and copies the entry of the currency string-array resource at the selected
 * position into the owning SellPriceDialogFragment's selectedCurrency field. The spinner's
 * positions must match that array's order. Clearing the selection leaves the field unchanged.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.view.View;
import android.widget.AdapterView;

import com.dranono.realy.R;

class CurrencySelectListener implements AdapterView.OnItemSelectedListener {

    final SellPriceDialogFragment owner;

    CurrencySelectListener(SellPriceDialogFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemPosition, long id) {

        String[] currencies = owner.getResources().getStringArray(R.array.currency);
        String selectedValue = currencies[selectedItemPosition];
        owner.selectedCurrency = selectedValue;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }
}
