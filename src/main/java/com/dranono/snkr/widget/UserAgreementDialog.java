/*
 * A dialog that cannot be cancelled, whose three views report through the Callback passed to
 * show(Callback). The policy view leaves the dialog open so a choice can still be made afterwards.
 * Agree and decline close the dialog first and then call the callback.
 */
package com.dranono.snkr.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dranono.realy.R;

/**
 * The first-open agreement: agree, decline, or read the policy page.
 */
public class UserAgreementDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onAgree();

        void onDecline();

        void onPolicyClick();
    }

    private Callback callback;

    public UserAgreementDialog(Context context) {
        super(context);
    }

    public void show(Callback callback) {
        // Precondition: show the dialog through this method, since onClick calls the callback
        // without a null check.
        this.callback = callback;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_dialog);
        setCancelable(false);
        findViewById(R.id.agreeTV).setOnClickListener(this);
        findViewById(R.id.declineTV).setOnClickListener(this);
        findViewById(R.id.policyTV).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every other id, not just declineTV, counts as decline.
        if (v.getId() == R.id.policyTV) {
            callback.onPolicyClick();
            return;
        }
        dismiss();
        if (v.getId() == R.id.agreeTV) {
            callback.onAgree();
        } else {
            callback.onDecline();
        }
    }
}
