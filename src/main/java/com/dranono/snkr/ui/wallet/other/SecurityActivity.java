/*
 * Lists password and payment-account settings and routes each tap to the screen that handles it.
 * Both password rows open SetPasswordAty and differ only in the integer passed as the "type"
 * extra, so that extra is what tells the two flows apart; the account row opens BindAlipayAty.
 * Each screen is started without a request code, so no result comes back here.
 */
package com.dranono.snkr.ui.wallet.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dranono.realy.R;
import com.dranono.snkr.ui.wallet.user.BindAlipayAty;
import com.dranono.snkr.ui.wallet.user.SetPasswordAty;

import app.util.StatusBarUtils;

/***
 * 密码安全
 */

public class SecurityActivity extends AppCompatActivity implements View.OnClickListener
{
    private AppCompatImageView backImageView;
    private AppCompatTextView loginPwdTextView;
    private AppCompatTextView payPwdTextView;
    private AppCompatTextView bindAliPayTextView;

    /**
     * 初始化视图
     */
    private void initViews()
    {
        backImageView = findViewById(R.id.backImg);
        loginPwdTextView = findViewById(R.id.setLoginPwdTV);
        payPwdTextView = findViewById(R.id.setPayPwdTV);
        bindAliPayTextView = findViewById(R.id.bindAliPayTV);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners()
    {
        backImageView.setOnClickListener(this);
        loginPwdTextView.setOnClickListener(this);
        payPwdTextView.setOnClickListener(this);
        bindAliPayTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.backImg) {
            onBackPressed();
        } else if (v.getId() == R.id.setLoginPwdTV) {
            // The "type" value is the only thing that distinguishes this launch from the
            // pay-password one below, so the two numbers must stay different.
            startActivity(new Intent(this, SetPasswordAty.class)
                    .putExtra("type", 4097));
        } else if (v.getId() == R.id.setPayPwdTV){
            startActivity(new Intent(this, SetPasswordAty.class)
                    .putExtra("type", 4098));
        } else if (v.getId() == R.id.bindAliPayTV) {
            startActivity(new Intent(this, BindAlipayAty.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setFullScreenBars(this, true);
        // The layout must be set before initViews, whose findViewById calls depend on it.
        setContentView(R.layout.security_activity);

        initViews();
        bindListeners();
    }
}
