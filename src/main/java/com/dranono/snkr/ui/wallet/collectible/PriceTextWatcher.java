/*
 * Copies the price field's text into SellPriceDialogFragment.priceValue on every edit and then
 * calls updateNextButton. The stored value is therefore already current when the button is
 * refreshed.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.text.Editable;
import android.text.TextWatcher;

class PriceTextWatcher implements TextWatcher {

    final SellPriceDialogFragment owner;

    PriceTextWatcher(SellPriceDialogFragment owner) {

        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {

        owner.priceValue = s.toString();
        owner.updateNextButton();
    }
}
