/*
 * Listens to a spinner and writes the string at the selected position of a caller-supplied list
 * into the owner's selectedCurrency field. The list must hold Strings in the same order as the
 * spinner's items. Clearing the selection does nothing.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class OptionSelectListener implements AdapterView.OnItemSelectedListener {

    final SellPriceDialogFragment owner;
    final List items;

    OptionSelectListener(SellPriceDialogFragment owner, List items) {

        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemPosition, long id) {

        String selectedValue = (String) items.get(selectedItemPosition);
        owner.selectedCurrency = selectedValue;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
