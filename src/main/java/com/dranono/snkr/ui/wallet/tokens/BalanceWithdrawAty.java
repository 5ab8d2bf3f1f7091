/*
 * Lets the user withdraw RMB balance to a bound payment account after confirming with a verify
 * code. Three view models feed it: AssetViewModel supplies the balance and the withdraw result,
 * AlipayViewModel the bound account, and VerifyCodeViewModel the token for a code request. Text
 * watchers and these results keep payAccount, amount and verifyCode current, and
 * updateWithdrawButton re-derives the withdraw button's state after each change. Tapping withdraw
 * sends account, amount, currency, code and token together, while the get-code button runs the
 * base class's countdown as the request goes out.
 */
package com.dranono.snkr.ui.wallet.tokens;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.AlipayInfo;
import com.dranono.snkr.entity.Balance;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.entity.VerifyCode;
import com.dranono.snkr.ui.common.AbsCountDownActivity;
import com.dranono.snkr.ui.common.PromptDialogFragment;
import com.dranono.snkr.ui.wallet.user.BindAlipayAty;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.AlipayViewModel;
import app.viewmodel2.AssetViewModel;
import app.viewmodel2.VerifyCodeViewModel;

/***
 * 余额提现
 */

public class BalanceWithdrawAty extends AbsCountDownActivity
    implements View.OnClickListener
{
    private AppCompatImageView backImageView;
    private AppCompatTextView alipayAccountTextView;
    private AppCompatImageView changeImageView;
    private AppCompatEditText amountEditText;
    private AppCompatTextView availableTextView;
    private AppCompatTextView maxTextView;
    private AppCompatTextView sendTextView;
    private AppCompatEditText verifyCodeEditText;
    private AppCompatTextView getCodeTextView;
    private AppCompatImageView clearVerifyCodeImageView;
    private AppCompatTextView withdrawTextView;

    private VerifyCodeViewModel verifyCodeViewModel;
    private AlipayViewModel alipayViewModel;
    private AssetViewModel withdrawViewModel;
    /**
     * Null until an account-info result with non-null data arrives; while null the withdraw button
     * stays disabled.
     */
    private String payAccount;
    /**
     * Raw, untrimmed text of the amount field, kept in step by its text watcher.
     */
    private String amount = "";
    /**
     * Parsed from the last successful balance result; null until then.
     */
    private Double maxBalance;
    /**
     * Trimmed text of the code field; it starts empty so the length checks never see null.
     */
    private String verifyCode = "";
    /**
     * Both are read from the stored user info in onCreate and sent with each code request;
     * username is also appended to the send label.
     */
    private String username;
    private String areaCode;
    /**
     * Set only by a successful verify-code result. Before that it is null when passed to withdraw.
     */
    private String token;

    /**
     * 初始化视图
     */
    private void initViews()
    {
        backImageView = findViewById(R.id.backIV);
        alipayAccountTextView = findViewById(R.id.alipayAccountTV);
        changeImageView = findViewById(R.id.changeIV);
        amountEditText = findViewById(R.id.amountET);
        availableTextView = findViewById(R.id.availableTV);
        maxTextView = findViewById(R.id.maxTV);
        sendTextView = findViewById(R.id.sendTV);
        verifyCodeEditText = findViewById(R.id.verifyCodeET);
        getCodeTextView = findViewById(R.id.getCodeTV);
        clearVerifyCodeImageView = findViewById(R.id.clearVerifyCodeIV);
        withdrawTextView = findViewById(R.id.withdrawTV);
    }

    /**
     * 更新提现按钮
     */
    private void updateWithdrawButton()
    {
        // Enabled only with an account, a non-empty amount and a code of at least four characters
        // after trimming. For example, with the account set and amount "50", code " 123" trims to
        // "123" (length 3) and the button stays disabled, while "1234" enables it.
        if (payAccount == null || amount.length() <= 0 || verifyCode.length() < 4) {
            disableTextView(withdrawTextView);
        } else {
            enableTextView(withdrawTextView);
        }
    }

    /**
     * 设置视图层
     */
    private void setupViewModels()
    {
        verifyCodeViewModel = new ViewModelProvider(this).get(VerifyCodeViewModel.class);
        // Each observer below feeds one result handler; all are registered before onCreate
        // triggers the first balance and account loads.
        verifyCodeViewModel.getVerifyCode().observe(this, (Resource resource) -> onVerifyCodeResult(resource));

        // One AssetViewModel serves both the balance fetch and the withdraw call, and each reports
        // through its own observed result.
        withdrawViewModel = new ViewModelProvider(this).get(AssetViewModel.class);
        withdrawViewModel.loadBalance().observe(this, (Resource resource) -> onBalanceResult(resource));
        withdrawViewModel.getWithdrawResult().observe(this, (Resource resource) -> onWithdrawResult(resource));

        alipayViewModel = new ViewModelProvider(this).get(AlipayViewModel.class);
        alipayViewModel.getAlipayInfo().observe(this, (Resource resource) -> onAlipayInfoResult(resource));
    }

    /**
     * 验证码执行结果
     */
    private void onVerifyCodeResult(Resource resource)
    {
        switch (resource.status) {
            case SUCCESS:
                VerifyCode verifyCode = (VerifyCode)resource.data;
                // The token is kept for the later withdraw call, so a second code request replaces
                // it.
                token = verifyCode.getToken();
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 余额结果
     */
    private void onBalanceResult(Resource resource)
    {
        switch (resource.status) {
            case SUCCESS:
                Balance balance = (Balance)resource.data;
                // getBalance must give numeric text, since Double.parseDouble throws otherwise.
                // The field shows the original string while maxBalance keeps the parsed number for
                // the max button.
                maxBalance = Double.parseDouble(balance.getBalance());
                availableTextView.setText(balance.getBalance());
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 提现结果
     */
    private void onWithdrawResult(Resource resource)
    {
        switch (resource.status) {
            case SUCCESS:
                // The success prompt is shown as a dialog fragment with tag "msgCenterFrm"; the
                // input fields keep their values.
                PromptDialogFragment.createWithResId(R.string.prompt_withdraw_alipay_success)
                        .show(getSupportFragmentManager(), "msgCenterFrm");
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 支付宝信息结果
     */
    private void onAlipayInfoResult(Resource resource)
    {
        switch (resource.status) {
            case SUCCESS:
                AlipayInfo alipayInfo = (AlipayInfo)resource.data;
                // A successful result with no data leaves the previous account and button state
                // untouched.
                if (alipayInfo != null) {
                    payAccount = alipayInfo.getPayAccount();
                    alipayAccountTextView.setText(payAccount);
                    // The account can be the last missing condition, so the button is re-evaluated
                    // here as well as from the two text watchers.
                    updateWithdrawButton();
                }
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 验证码焦点改变
     */
    private void onVerifyCodeFocusChanged(View view, boolean hasFocus)
    {
        if (hasFocus) {
            // The clear icon shows only while the field has focus and holds text; losing focus
            // always hides it.
            clearVerifyCodeImageView.setVisibility(verifyCode.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            clearVerifyCodeImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners()
    {
        backImageView.setOnClickListener(this);
        changeImageView.setOnClickListener(this);
        maxTextView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        clearVerifyCodeImageView.setOnClickListener(this);
        withdrawTextView.setOnClickListener(this);

        amountEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit, including clearing the field, re-runs the button check so the button
                // never lags behind the text.
                amount = s.toString();
                updateWithdrawButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });
        verifyCodeEditText.setOnFocusChangeListener((View view, boolean hasFocus) ->
                onVerifyCodeFocusChanged(view, hasFocus));
        verifyCodeEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Trimmed before storing, so spaces around the code neither count toward the
                // four-character minimum nor get sent to withdraw.
                verifyCode = s.toString().trim();
                // This sets visibility on each edit whether or not the field has focus; the focus
                // listener sets it again whenever focus changes.
                clearVerifyCodeImageView.setVisibility(verifyCode.length() > 0 ?
                        View.VISIBLE : View.GONE);

                updateWithdrawButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });
    }

    @Override
    protected void onCountDownFinish()
    {
        // Called by the base class when the countdown ends; restores the label and the enabled
        // text color that onClick dimmed when the countdown started.
        getCodeTextView.setText(R.string.get_verify_code);
        enableTextColor(getCodeTextView);
    }

    @Override
    protected void showCountDownText(String text)
    {
        // Receives each countdown tick's text from the base class and shows it in place of the
        // button label.
        getCodeTextView.setText(text);
    }

    /**
     * 提现成功
     */
    public void onWithdrawSuccess()
    {
        // Reports RESULT_OK to the activity that started this one for a result, so
        // BalanceActivity, which waits on request 276, passes the result on and closes too.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one used for BindAlipayAty below; the account info is reloaded
        // whatever resultCode comes back, so a cancel also triggers a refresh.
        if (requestCode == 1) {
            alipayViewModel.loadAlipayInfo();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.backIV) {
            onBackPressed();
        } else if (v.getId() == R.id.changeIV) {
            startActivityForResult(new Intent(this, BindAlipayAty.class),
                    1);
        } else if (v.getId() == R.id.maxTV && maxBalance != null) {
            // Does nothing until a balance result has succeeded. String.valueOf on a Double uses
            // Java's format. For example, 12.5 gives "12.5" and 100 gives "100.0".
            amountEditText.setText(String.valueOf(maxBalance));
        } else if (v.getId() == R.id.getCodeTV) {
            // The label is dimmed and the countdown started before the request is sent, so neither
            // waits for the code request to succeed.
            disableTextColor(getCodeTextView);
            startCountDown();
            verifyCodeViewModel.requestVerifyCode(username, areaCode);
        } else if (v.getId() == R.id.clearVerifyCodeIV) {
            // Setting empty text fires the code watcher, which clears verifyCode, hides this icon
            // and disables the withdraw button.
            verifyCodeEditText.setText("");
        } else if (v.getId() == R.id.withdrawTV) {
            // The button state is the only gate: the inputs are sent as stored, with the amount
            // untrimmed and the currency fixed to RMB.
            withdrawViewModel.withdraw(payAccount, amount, "RMB", verifyCode, token);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(this, R.color.gray);
        StatusBarUtils.setNavigationBarColor(this, R.color.gray, true);
        setContentView(R.layout.balance_withdraw_activity);

        initViews();
        bindListeners();
        setupViewModels();

        // The "user_info" entry must already be stored in MMKV's default instance, since
        // getUsername on a null result would throw.
        UserInfo userInfo = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
        username = userInfo.getUsername();
        areaCode = userInfo.getAreaCode();

        String labelText = getString(R.string.prompt_verify_code_send_label) + username;
        sendTextView.setText(labelText);

        // Both loads run after setupViewModels, so their results reach observers that are already
        // registered.
        withdrawViewModel.fetchBalance("RMB");
        alipayViewModel.loadAlipayInfo();
    }
}
