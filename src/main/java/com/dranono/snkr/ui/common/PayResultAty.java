/*
 * Result screen that shows payment success or failure from the boolean payStatus extra. Every way
 * out (the back arrow, the OK button and system back) goes through onBackPressed. That method
 * returns RESULT_OK with the same flag under paySuccess before closing, so the caller can read the
 * outcome.
 */
package com.dranono.snkr.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dranono.realy.R;

import app.util.StatusBarUtils;

public class PayResultAty extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView backImg;
    private AppCompatImageView payStatusImg;
    private AppCompatTextView payStatusTV;
    private AppCompatTextView payPrompt;
    private AppCompatButton okBtn;

    private boolean paySuccess;

    private void bindViews() {
        backImg = findViewById(R.id.backImg);
        payStatusImg = findViewById(R.id.payStatusImg);
        payStatusTV = findViewById(R.id.payStatusTV);
        payPrompt = findViewById(R.id.payPrompt);
        okBtn = findViewById(R.id.okBtn);
    }

    private void bindClicks() {
        backImg.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    private void showPayFailed() {
        payStatusImg.setImageResource(R.mipmap.ic_pay_failed);
        payStatusTV.setText(R.string.pay_failed);
        payPrompt.setText(R.string.prompt_pay_failed);
    }

    private void showPaySuccess() {
        payStatusImg.setImageResource(R.mipmap.ic_pay_success);
        payStatusTV.setText(R.string.pay_success);
        payPrompt.setText(R.string.prompt_pay_success);
    }

    @Override
    public void onBackPressed() {
        // ConfirmOrderAty.onActivityResult会使用到
        Intent intent = new Intent();
        intent.putExtra("paySuccess", paySuccess);
        // RESULT_OK is set even when the payment failed; the caller must read the paySuccess extra
        // to learn the outcome.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backImg) {
            onBackPressed();
        } else if (view.getId() == R.id.okBtn) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setNavigationBarColor(this, R.color.white, true);
        setContentView(R.layout.pay_result_activity);
        bindViews();
        bindClicks();

        Bundle payStatusBundle = getIntent().getExtras();
        // Without extras the screen closes at once and returns paySuccess as false.
        if (payStatusBundle == null) {
            onBackPressed();
            return;
        }

        // getBoolean gives false when the key is missing, so a bundle without payStatus shows the
        // failure view.
        paySuccess = payStatusBundle.getBoolean("payStatus");
        if (paySuccess) {
            showPaySuccess();
        } else {
            showPayFailed();
        }
    }
}
