/*
 * Bottom dialog that collects a six-digit payment password and hands it to the hosting activity.
 * newInstance stores a request code that onCreate reads back. onCreateView finds the views, and
 * onActivityCreated sizes the window, asks for the soft keyboard and binds the listeners. Text
 * changes go to a PaymentPwdTextWatcher given this fragment, which can reach the package-visible
 * password field and updateOkButton. On OK, an AbsPaymentPwdAty host gets onPaymentResult with the
 * request code, a ClaimOwnershipAty host gets submitClaim, and the dialog closes.
 */
package com.dranono.snkr.ui.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.dranono.realy.R;
import com.dranono.snkr.ui.wallet.collectible.ClaimOwnershipAty;
import com.dranono.snkr.widget.PasswordInputView;

import app.util.DensityUtils;

public class PaymentPwdDialogFragment extends DialogFragment {

    private AppCompatButton okBtn;
    private AppCompatButton cancelBtn;
    private PasswordInputView passwordInput;

    private int requestCode;

    /**
     * Starts empty; updateOkButton treats exactly six characters as a complete password.
     */
    String password = "";

    final void updateOkButton() {
        // Exactly six characters enable OK, while 5 or 7 characters disable it.
        if (password.length() == 6) {
            okBtn.setEnabled(true);
            okBtn.setBackgroundResource(R.drawable.bg_btn_enable);
        } else {
            okBtn.setEnabled(false);
            okBtn.setBackgroundResource(R.drawable.bg_btn_disable);
        }
    }

    private void onOkClick(View view) {
        // Both host checks run; a host matching neither leaves the dialog open and the password
        // unused.
        if (getActivity() instanceof AbsPaymentPwdAty) {
            ((AbsPaymentPwdAty) getActivity()).onPaymentResult(requestCode, password);
            PaymentPwdDialogFragment.this.dismiss();
        }
        if (getActivity() instanceof ClaimOwnershipAty) {
            ((ClaimOwnershipAty) getActivity()).submitClaim(password);
            PaymentPwdDialogFragment.this.dismiss();
        }
    }

    private void onCancelClick(View view) {
        PaymentPwdDialogFragment.this.dismiss();
    }

    public static PaymentPwdDialogFragment newInstance(int requestCode) {
        PaymentPwdDialogFragment paymentPwdFrm = new PaymentPwdDialogFragment();
        Bundle args = new Bundle();
        // Stored under "requestCode" and read back in onCreate, which calls dismiss() when the bundle is
        // absent.
        args.putInt("requestCode", requestCode);
        paymentPwdFrm.setArguments(args);
        return paymentPwdFrm;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Clearing these flags lets the dialog window take focus and input-method focus, so the
        // soft keyboard requested next can appear and pan the content.
        window.clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getContext() == null) {
            return;
        }

        int height = DensityUtils.dp2px(getContext(), 280.0F);

        window.setGravity(Gravity.BOTTOM);
        // Full width, 280 dp tall, at the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);

        // Listeners are bound only after every null check passes; an early return above leaves the
        // buttons and the input without handlers.
        passwordInput.addTextChangedListener(new PaymentPwdTextWatcher(this));
        okBtn.setOnClickListener(this::onOkClick);
        cancelBtn.setOnClickListener(this::onCancelClick);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Transparent_Dialog_Style);
        Bundle args = this.getArguments();
        if (args == null) {
            // With no arguments the dialog is dismissed and requestCode stays 0, which
            // ConfirmOrderAty.onPaymentResult ignores since it acts only on 3.
            this.dismiss();
        } else {
            requestCode = args.getInt("requestCode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_pwd_fragment, container, false);
        // Views are looked up here and used in onActivityCreated, which runs after this method.
        okBtn = view.findViewById(R.id.okBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        passwordInput = view.findViewById(R.id.paymentPwdEditView);
        return view;
    }
}
