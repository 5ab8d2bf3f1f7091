/*
 * Screen for binding a payment account to the signed-in user, gated by a verification code. On
 * start it loads any account already bound and prefills the account and name fields. It also reads
 * username and area code from the MMKV "user_info" parcel for the code request. Tapping get-code
 * starts the inherited countdown and asks VerifyCodeViewModel for a code; the reply stores a
 * token, which the bind call sends with account, name, username and the typed code. Text watchers
 * keep trimmed copies of the three inputs, drive each field's clear icon, and enable bind once all
 * three are filled and the code has at least four characters.
 */
package com.dranono.snkr.ui.wallet.user;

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
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.entity.VerifyCode;
import com.dranono.snkr.ui.common.AbsCountDownActivity;
import com.dranono.snkr.ui.common.PromptDialogFragment;
import com.tencent.mmkv.MMKV;

import app.util.StatusBarUtils;
import app.viewmodel2.AlipayViewModel;
import app.viewmodel2.VerifyCodeViewModel;

public class BindAlipayAty extends AbsCountDownActivity implements View.OnClickListener {

    private AppCompatImageView backView;
    private AppCompatEditText accountEdit;
    private AppCompatImageView clearAccountView;
    private AppCompatEditText nameEdit;
    private AppCompatImageView clearNameView;
    private AppCompatEditText verifyCodeEdit;
    private AppCompatTextView getCodeView;
    private AppCompatImageView clearVerifyCodeView;
    private AppCompatTextView sendView;
    private AppCompatTextView bindView;

    private VerifyCodeViewModel codeViewModel;
    private AlipayViewModel bindViewModel;

    private String account = "";
    private String realName = "";
    private String verifyCode = "";
    /**
     * Token from the latest successful code request. It is null until then and is passed to
     * bindAlipay as it is.
     */
    private String token;

    /**
     * username is both part of what requestVerifyCode sends the code to and the text shown in the
     * "sent to" label.
     */
    private String username;
    private String areaCode;

    private MMKV mmkv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.gray);
        StatusBarUtils.setNavigationBarColor(this, R.color.gray, true);
        setContentView(R.layout.bind_alipay_activity);

        initViews();
        initViewModels();
        bindListeners();

        mmkv = MMKV.defaultMMKV();
        UserInfo userInfo = mmkv.decodeParcelable("user_info", UserInfo.class);
        username = userInfo.getUsername();
        areaCode = userInfo.getAreaCode();
        // The label is the prompt string followed directly by the username, with no separator
        // added.
        String label = getString(R.string.prompt_verify_code_send_label) + username;
        sendView.setText(label);
    }

    private void initViews() {
        backView = findViewById(R.id.backIV);
        accountEdit = findViewById(R.id.accountET);
        clearAccountView = findViewById(R.id.clearAccountIV);
        nameEdit = findViewById(R.id.nameET);
        clearNameView = findViewById(R.id.clearNameIV);
        verifyCodeEdit = findViewById(R.id.verifyCodeET);
        getCodeView = findViewById(R.id.getCodeTV);
        clearVerifyCodeView = findViewById(R.id.clearVerifyCodeIV);
        sendView = findViewById(R.id.sendTV);
        bindView = findViewById(R.id.bindTV);
    }

    private void updateBindButton() {
        // Example: account and name filled with code "123" keeps bind disabled, and a fourth
        // character enables it. All three values are trimmed before this check, so spaces alone
        // never count.
        if (account.length() > 0 && realName.length() > 0 && verifyCode.length() >= 4) {
            enableTextView(bindView);
        } else {
            disableTextView(bindView);
        }
    }

    private void initViewModels() {
        codeViewModel = new ViewModelProvider(this).get(VerifyCodeViewModel.class);
        codeViewModel.getVerifyCode().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    // Only the token is kept; each later successful request overwrites it.
                    token = ((VerifyCode)resource.data).getToken();
                    break;
                case FAILED:
                    Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });

        bindViewModel = new ViewModelProvider(this).get(AlipayViewModel.class);
        // Load the currently bound Alipay account, if any
        bindViewModel.loadAlipayInfo();
        bindViewModel.getAlipayInfo().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    AlipayInfo alipayInfo = (AlipayInfo) resource.data;
                    // A null result means no account is bound yet, and the fields stay empty.
                    if (alipayInfo != null) {
                        // Filling the fields runs their watchers, so account, realName, the clear
                        // icons and the bind button update as if the user had typed.
                        accountEdit.setText(alipayInfo.getPayAccount());
                        nameEdit.setText(alipayInfo.getRealname());
                    }
                    break;
                case FAILED:
                    Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });
        bindViewModel.getBindResult().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    // On success only a prompt dialog is shown and this screen stays open;
                    // finishWithResult is the public way to close it with RESULT_OK.
                    PromptDialogFragment.createWithResId(R.string.prompt_bind_alipay_success)
                            .show(getSupportFragmentManager(), "msgCenterFrm");
                    break;
                case FAILED:
                    Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * The clear icon shows only while the field has focus and holds text; leaving the field always
     * hides it. The view parameter is there to match OnFocusChangeListener.
     */
    private void toggleAccountClear(View view, boolean hasFocus) {
        if (hasFocus) {
            clearAccountView.setVisibility(account.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            clearAccountView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as toggleAccountClear, applied to the name field.
     */
    private void toggleNameClear(View view, boolean hasFocus) {
        if (hasFocus) {
            clearNameView.setVisibility(realName.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            clearNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as toggleAccountClear, applied to the code field.
     */
    private void toggleVerifyCodeClear(View view, boolean hasFocus) {
        if (hasFocus) {
            clearVerifyCodeView.setVisibility(verifyCode.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            clearVerifyCodeView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        clearAccountView.setOnClickListener(this);
        clearNameView.setOnClickListener(this);
        clearVerifyCodeView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        bindView.setOnClickListener(this);

        accountEdit.setOnFocusChangeListener(this::toggleAccountClear);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so leading and trailing spaces are never sent to bindAlipay.
                account = s.toString().trim();
                // Typing sets the icon without checking focus, and the focus listener hides it
                // again when focus leaves.
                clearAccountView.setVisibility(account.length() > 0 ? View.VISIBLE : View.GONE);
                updateBindButton();
            }
        });
        nameEdit.setOnFocusChangeListener(this::toggleNameClear);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                realName = s.toString().trim();
                clearNameView.setVisibility(realName.length() > 0 ? View.VISIBLE : View.GONE);
                updateBindButton();
            }
        });
        verifyCodeEdit.setOnFocusChangeListener(this::toggleVerifyCodeClear);
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString().trim();
                clearVerifyCodeView.setVisibility(verifyCode.length() > 0 ? View.VISIBLE : View.GONE);
                updateBindButton();
            }
        });
    }

    @Override
    protected void onCountDownFinish() {
        // When the countdown ends, the label and the normal color come back so another code can be
        // requested.
        getCodeView.setText(R.string.get_verify_code);
        enableTextColor(getCodeView);
    }

    @Override
    protected void showCountDownText(String text) {
        getCodeView.setText(text);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backIV) {
            onBackPressed();
        } else if (view.getId() == R.id.clearAccountIV) {
            accountEdit.setText("");
        } else if (view.getId() == R.id.clearNameIV) {
            nameEdit.setText("");
        } else if (view.getId() == R.id.clearVerifyCodeIV) {
            verifyCodeEdit.setText("");
        } else if (view.getId() == R.id.getCodeTV) {
            // The color is dimmed and the countdown starts before the request is made, whatever
            // its outcome; showCountDownText shows each tick and onCountDownFinish restores the
            // label.
            disableTextColor(getCodeView);
            startCountDown();

            codeViewModel.requestVerifyCode(username, areaCode);
        } else if (view.getId() == R.id.bindTV) {
            // Sends the trimmed account and name, the stored token (null if no code was
            // requested), the username and the typed code; the result arrives through
            // getBindResult above.
            bindViewModel.bindAlipay(account, realName, token, username, verifyCode);
        }
    }

    public void finishWithResult() {
        // RESULT_OK is set before closing so the launching screen can tell the binding finished.
        setResult(RESULT_OK);
        onBackPressed();
    }
}
