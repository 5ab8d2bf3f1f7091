/*
 * Adds the password result to AbsMessageAty and routes the confirm callback to onPaymentSuccess. A
 * subclass overrides that optional hook rather than onMessageConfirmed.
 */
package com.dranono.snkr.ui.common;

/**
 * Base of the screens that ask for the payment password through PaymentPwdDialogFragment.
 */
public abstract class AbsPaymentPwdAty extends AbsMessageAty {

    /**
     * The six-digit password entered in PaymentPwdDialogFragment, with the request code the screen
     * passed to newInstance.
     */
    protected abstract void onPaymentResult(int requestCode, String password);

    /**
     * Runs when the OK of the success message is pressed.
     */
    protected void onPaymentSuccess() {
    }

    @Override
    protected void onMessageConfirmed() {
        onPaymentSuccess();
    }
}
