/*
 * Copies each edit of the payment password field into the dialog's password field. It then asks
 * the dialog to refresh its OK button, so the refresh runs after the stored text is already
 * current.
 */
package com.dranono.snkr.ui.common;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps PaymentPwdDialogFragment's password in step with its input and updates its OK button.
 */
class PaymentPwdTextWatcher implements TextWatcher {

    private final PaymentPwdDialogFragment dialog;

    PaymentPwdTextWatcher(PaymentPwdDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.password = s.toString();
        dialog.updateOkButton();
    }
}
