/*
 * Drives a BUSD withdrawal form with three inputs: a destination address (typed, or filled from
 * ScanQrCodeAty), an amount, and a verification code sent for the stored username. onCreate reads
 * the stored user info, binds views and listeners, registers observers on two view models, then
 * asks for the balance and fee. Text watchers copy each input into the address, amount and
 * verifyCode fields and re-evaluate the withdraw button; the amount watcher also displays the
 * amount minus the fee. Requesting a code dims the button, starts the inherited countdown and
 * keeps the returned token, which the withdraw call later sends along with the three raw inputs.
 */
package com.dranono.snkr.ui.wallet.tokens;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Balance;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.entity.VerifyCode;
import com.dranono.snkr.ui.common.AbsCountDownActivity;
import com.dranono.snkr.ui.common.PromptDialogFragment;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.AssetViewModel;
import app.viewmodel2.VerifyCodeViewModel;

/**
 * The countdown hooks overridden below, showCountDownText and onCountDownFinish, belong to the
 * base class; onClick starts the countdown with startCountDown.
 */
public class BusdWithdrawAty extends AbsCountDownActivity implements View.OnClickListener {
    private AppCompatImageView backView;
    private AppCompatTextView withdrawView;
    private AppCompatEditText addressEdit;
    private AppCompatImageView scanView;
    private AppCompatEditText amountEdit;
    private AppCompatTextView availableView;
    private AppCompatTextView maxAmountView;
    private AppCompatTextView feeView;
    private AppCompatTextView amountView;
    private AppCompatTextView sendView;

    private AppCompatEditText verifyCodeEdit;
    private AppCompatTextView getCodeView;
    private AppCompatImageView clearVerifyCodeView;

    /**
     * These start as empty strings rather than null, so refreshSubmitButton can call length()
     * before any text watcher has fired.
     */
    private String address = "";
    private String amount = "";
    private String verifyCode = "";
    /**
     * Set only by a successful verify-code result; it is null until then and is passed to withdraw
     * as it stands.
     */
    private String verifyToken;

    private String username;
    private String areaCode;
    /**
     * Boxed and null until the balance result arrives. The primitive fee reads 0.0 until then, so
     * before that point the net amount shown equals the typed amount.
     */
    private Double balance;
    /**
     * Used for display only; withdraw sends the raw amount string, not this value.
     */
    private Double netAmount;
    private double fee;

    private AssetViewModel withdrawModel;
    private VerifyCodeViewModel verifyCodeModel;

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void bindViews() {
        backView = findViewById(R.id.backImg);
        withdrawView = findViewById(R.id.withdrawTV);

        addressEdit = findViewById(R.id.addressET);
        scanView = findViewById(R.id.scanQrCodeIV);

        amountEdit = findViewById(R.id.amountET);
        availableView = findViewById(R.id.availableTV);
        maxAmountView = findViewById(R.id.maxTV);
        feeView = findViewById(R.id.feeTV);
        amountView = findViewById(R.id.amountTV);

        sendView = findViewById(R.id.sendTV);
        verifyCodeEdit = findViewById(R.id.verifyCodeET);
        getCodeView = findViewById(R.id.getCodeTV);
        clearVerifyCodeView = findViewById(R.id.clearVerifyCodeIV);
    }

    /**
     * Enables the button when address and amount are non-empty and the trimmed code has at least 4
     * characters, so a code "123" keeps it disabled. The amount is not checked here against the
     * balance or for being numeric.
     */
    private void refreshSubmitButton() {
        if (address.length() > 0 && amount.length() > 0 && verifyCode.length() >= 4) {
            enableTextView(withdrawView);
        } else {
            disableTextView(withdrawView);
        }
    }

    /**
     * Both view models are obtained with this activity as owner, and each observer callback is
     * tied to this activity's lifecycle.
     */
    private void initViewModels() {
        verifyCodeModel = new ViewModelProvider(this).get(VerifyCodeViewModel.class);
        verifyCodeModel.getVerifyCode().observe(this,
                resource -> onVerifyCodeResult(resource));

        withdrawModel = new ViewModelProvider(this).get(AssetViewModel.class);
        withdrawModel.loadBalance().observe(this,
                resource -> onBalanceResult(resource));
        withdrawModel.getWithdrawResult().observe(this,
                resource -> onWithdrawResult(resource));
    }

    private void openScanner() {
        Intent intent = new Intent(this, ScanQrCodeAty.class);
        // Request code 0x106 is matched in onActivityResult to read the scanned text.
        startActivityForResult(intent, 0x106);
    }

    /**
     * Only SUCCESS and FAILED are handled; any other status leaves the state unchanged.
     */
    private void onVerifyCodeResult(@NonNull Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                verifyToken = ((VerifyCode) resource.data).getToken();
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void onBalanceResult(@NonNull Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                String balanceStr = ((Balance) resource.data).getBalance();
                availableView.setText(balanceStr);
                // The text is shown as received, and it is also parsed so the Max visibility check
                // below can compare it with the fee.
                balance = Double.parseDouble(balanceStr);

                String feeStr = ((Balance) resource.data).getFee();
                fee = Double.parseDouble(feeStr);

                feeView.setText(feeStr + " BUSD");
                // Max is shown only when the balance is strictly above the fee: balance 5 with fee
                // 5 hides it, and balance 5.5 with fee 1 shows it.
                maxAmountView.setVisibility(balance > fee ? View.VISIBLE : View.GONE);
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Success shows a prompt dialog under the tag "promptCenterFrm"; the activity itself stays
     * open here.
     */
    private void onWithdrawResult(@NonNull Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                PromptDialogFragment
                        .createWithResId(R.string.prompt_withdraw_success)
                        .show(getSupportFragmentManager(), "promptCenterFrm");
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The clear icon shows only while the code field has focus and holds text; losing focus always
     * hides it.
     */
    private void onVerifyCodeFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            boolean hasText = verifyCode.length() > 0;
            clearVerifyCodeView.setVisibility(hasText ? View.VISIBLE : View.GONE);
        } else {
            clearVerifyCodeView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        maxAmountView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        clearVerifyCodeView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the setText done after a scan, lands here and re-evaluates
                // the button.
                address = s.toString();
                refreshSubmitButton();
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                amount = s.toString();
                try {
                    // With fee 1.0, typing "10" shows "9.0" through String.valueOf.
                    double v = Double.parseDouble(amount);
                    // amount shown after deducting the fee of the balance result
                    netAmount = v - fee;
                    amountView.setText(String.valueOf(netAmount));
                } catch (NumberFormatException e) {
                    // empty or a partial number such as "."
                    amountView.setText("");
                }
                refreshSubmitButton();
            }
        });

        verifyCodeEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onVerifyCodeFocusChanged(v, hasFocus);
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so surrounding spaces do not count toward the 4-character minimum in
                // refreshSubmitButton.
                verifyCode = s.toString().trim();
                clearVerifyCodeView.setVisibility(verifyCode.length() > 0 ? View.VISIBLE : View.GONE);
                refreshSubmitButton();
            }
        });
    }

    @Override
    protected void onCountDownFinish() {
        // Restores the label and colour that onClick changed before the countdown started.
        getCodeView.setText(R.string.get_verify_code);
        enableTextColor(getCodeView);
    }

    @Override
    protected void showCountDownText(String text) {
        getCodeView.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the extras ScanQrCodeAty sets. result_type 1 carries the decoded text in
        // result_string; any other type shows the no-QR prompt. A null intent, as when the scanner
        // closes without setting a result, is ignored.
        if (requestCode == 0x106) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // setText triggers the address watcher, so the address field and the button
                    // state update as well.
                    addressEdit.setText(result);
                } else {
                    Toast.makeText(BusdWithdrawAty.this, R.string.prompt_no_qr_code_info, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
        } else if (v.getId() == R.id.scanQrCodeIV) {
            // Runtime permission checks apply only from API 23 on; below that the camera is opened
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasPermission(Manifest.permission.CAMERA)) {
                    openScanner();
                } else {
                    // Request code 3 is matched in onRequestPermissionsResult, which opens the
                    // scanner once access is granted.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 3);
                }
            } else {
                openScanner();
            }
        } else if (v.getId() == R.id.maxTV) {
            // Fills the amount with the full balance; the amount watcher then shows the balance
            // minus the fee.
            amountEdit.setText(String.valueOf(balance));
        } else if (v.getId() == R.id.clearVerifyCodeIV) {
            verifyCodeEdit.setText("");
        } else if (v.getId() == R.id.getCodeTV) {
            // The button is dimmed and the countdown started before the request goes out;
            // onCountDownFinish restores both.
            disableTextColor(getCodeView);
            startCountDown();
            // username and areaCode come from the user info read in onCreate.
            verifyCodeModel.requestVerifyCode(username, areaCode);
        } else if (v.getId() == R.id.withdrawTV) {
            // Sends the strings exactly as typed, with the token from the last successful code
            // request.
            withdrawModel.withdraw(address, amount, "BUSD", verifyCode, verifyToken);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentBarsWithIcons(this, true);
        setContentView(R.layout.busd_withdraw_activity);
        // Views are bound before listeners and view models because both use the view fields.
        bindViews();
        bindListeners();
        initViewModels();

        // The user info is read from the default MMKV store under the key "user_info".
        UserInfo userInfo = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
        this.username = userInfo.getUsername();
        this.areaCode = userInfo.getAreaCode();

        // The reply arrives in onBalanceResult through the observer registered in initViewModels.
        withdrawModel.fetchBalance("BUSD");

        String prefix = getString(R.string.prompt_verify_code_send_label);
        String content = prefix + username;
        sendView.setText(content);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            // Only the first grant result is checked, since a single permission was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScanner();
            } else {
                Toast.makeText(this, R.string.prompt_camera_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets RESULT_OK before going back, so a caller that used startActivityForResult sees a
     * success result.
     */
    public void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }
}
