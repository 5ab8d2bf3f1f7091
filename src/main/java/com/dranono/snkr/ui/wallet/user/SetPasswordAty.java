/*
 * Resets either the login password or the payment password, depending on the integer "type" extra
 * read in onCreate. The cached user decoded from MMKV supplies the account name that is shown on
 * screen and sent with the code request. Text watchers copy the trimmed verify code and password
 * into fields, then re-run updateSaveButton, so the save button is enabled only when the fields
 * meet the rules for the current mode. Tapping get-code disables that control and starts the base
 * class countdown, whose callbacks show the remaining time and later re-enable it. A successful
 * code request stores a token, and the save request sends that token with the code, both password
 * fields and the type.
 */
package com.dranono.snkr.ui.wallet.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.entity.VerifyCode;
import com.dranono.snkr.ui.common.AbsCountDownActivity;
import com.dranono.snkr.widget.PasswordInputView;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.FormViewModel;
import app.viewmodel2.VerifyCodeViewModel;

public class SetPasswordAty extends AbsCountDownActivity implements View.OnClickListener {

    // 4097: login password, otherwise payment password
    private int type;
    private AppCompatImageView backImg;
    private AppCompatTextView promptTextView;
    private AppCompatTextView titleTextView;
    private AppCompatTextView accountTextView;
    private AppCompatEditText verifyCodeEdit;
    private AppCompatTextView getCodeTextView;
    private AppCompatImageView clearVerifyCodeImg;
    //login password
    private View loginPwdLayout;
    private AppCompatEditText loginPwdEdit;
    private AppCompatImageView clearPasswordImg;
    //Payment password
    private PasswordInputView paymentPwdEdit;

    private AppCompatButton saveBtn;
    /**
     * These start as empty strings rather than null, so updateSaveButton and the focus handlers
     * can call length() before anything has been typed.
     */
    private String loginPassword = "";
    private String paymentPassword = "";
    private String verifyCode = "";

    private MMKV mmkv;
    /**
     * Holds the token from the last successful code request. It stays null until one arrives and
     * is passed unchanged to the save request.
     */
    private String verifyToken;
    private VerifyCodeViewModel codeViewModel;
    private FormViewModel passwordViewModel;
    /**
     * Decoded from MMKV in onCreate. In the 4098 mode it is changed and written back after a
     * successful save.
     */
    private UserInfo userInfo;
    private String username;

    private void initViews() {
        backImg = findViewById(R.id.backImg);
        promptTextView = findViewById(R.id.promptSet);

        titleTextView = findViewById(R.id.titleTextView);
        accountTextView = findViewById(R.id.accountTextView);
        verifyCodeEdit = findViewById(R.id.verifyCodeET);
        getCodeTextView = findViewById(R.id.getCodeTV);
        clearVerifyCodeImg = findViewById(R.id.clearVerifyCodeIV);

        loginPwdLayout = findViewById(R.id.loginPwdLayout);
        loginPwdEdit = findViewById(R.id.loginPwdEditView);
        clearPasswordImg = findViewById(R.id.clearPasswordImg);

        paymentPwdEdit = findViewById(R.id.paymentPwdEditView);

        saveBtn = findViewById(R.id.saveBtn);
    }

    /**
     * Both modes need a code of at least 4 characters. Login mode needs a password of 8 to 20
     * characters: a length of 7 fails the "<= 7" check and 21 fails ">= 21". Any other mode needs
     * exactly 6 characters for the payment password. Each failing check disables the button and
     * returns early, so enableButton runs only when every check passes.
     */
    private void updateSaveButton() {
        if (type == 4097) {
            if (verifyCode.length() < 4 || loginPassword.length() <= 7 || loginPassword.length() >= 21) {
                disableButton(saveBtn);
                return;
            }
        } else {
            if (verifyCode.length() < 4 || paymentPassword.length() != 6) {
                disableButton(saveBtn);
                return;
            }
        }
        enableButton(saveBtn);
    }

    /**
     * Sets the title and prompt and shows only the input for the current mode. The hidden input is
     * GONE, so it cannot be typed into.
     */
    private void updateUiForType() {
        if (type == 4097) {
            titleTextView.setText(R.string.reset_login_pwd);
            promptTextView.setText(R.string.prompt_set_new_login_password);
            loginPwdLayout.setVisibility(View.VISIBLE);
            paymentPwdEdit.setVisibility(View.GONE);
        } else {
            titleTextView.setText(R.string.reset_payment_pwd);
            promptTextView.setText(R.string.prompt_set_new_payment_password);
            loginPwdLayout.setVisibility(View.GONE);
            paymentPwdEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both observers are tied to this activity's lifecycle. This method runs only from the extras
     * branch of onCreate, so the view models exist only when that branch ran.
     */
    private void observeViewModels() {
        codeViewModel = new ViewModelProvider(this).get(VerifyCodeViewModel.class);
        codeViewModel.getVerifyCode().observe(this, result -> handleVerifyCodeResult(result));
        passwordViewModel = new ViewModelProvider(this).get(FormViewModel.class);
        passwordViewModel.getBaseResult().observe(this, result -> handleSaveResult(result));
    }

    /**
     * On success the token is kept for the later save, and the toast is picked by whether the
     * account name contains "@" (mail text) or not (phone text). Statuses other than SUCCESS and
     * FAILED fall through the switch with no effect.
     */
    private void handleVerifyCodeResult(Resource result) {
        switch (result.status) {
            case SUCCESS:
                verifyToken = ((VerifyCode) result.data).getToken();
                Toast.makeText(this, username.contains("@") ? R.string.prompt_verify_code_email :
                                R.string.prompt_verify_code_phone
                        , Toast.LENGTH_SHORT).show();
                break;
            case FAILED:
                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * A successful save always closes the screen. Only in the 4098 mode is the cached user first
     * marked with "had" through setTractionPassword and RESULT_OK set, so the calling screen
     * receives an OK result.
     */
    private void handleSaveResult(Resource result) {
        switch (result.status) {
            case SUCCESS:
                Toast.makeText(this, R.string.save_new_pwd, Toast.LENGTH_SHORT).show();
                if (type == 4098) {
                    userInfo.setTractionPassword("had");
                    // Writing back under "user_info" keeps the cached copy in step with every
                    // screen that decodes the same key.
                    mmkv.encode("user_info", userInfo);
                    setResult(RESULT_OK);
                }
                onBackPressed();
                break;
            case FAILED:
                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The clear icon shows only while the field has focus and holds text. Losing focus always
     * hides it.
     */
    private void onVerifyCodeFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            clearVerifyCodeImg.setVisibility(verifyCode.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            clearVerifyCodeImg.setVisibility(View.GONE);
        }
    }

    private void onPasswordFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            clearPasswordImg.setVisibility(loginPassword.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            clearPasswordImg.setVisibility(View.GONE);
        }
    }

    /**
     * Each watcher updates its field after every edit, so updateSaveButton always sees the latest
     * trimmed values.
     */
    private void setListeners() {
        backImg.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        clearVerifyCodeImg.setOnClickListener(this);
        clearPasswordImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        verifyCodeEdit.setOnFocusChangeListener((view, hasFocus) -> onVerifyCodeFocusChanged(view, hasFocus));
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is trimmed, so input made only of spaces counts as empty and fails the
                // length rules.
                verifyCode = s.toString().trim();
                clearVerifyCodeImg.setVisibility((verifyCode.length() > 0) ? View.VISIBLE : View.GONE);
                updateSaveButton();
            }
        });
        loginPwdEdit.setOnFocusChangeListener((view, hasFocus) -> onPasswordFocusChanged(view, hasFocus));
        loginPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginPassword = s.toString().trim();
                clearPasswordImg.setVisibility((loginPassword.length() > 0) ? View.VISIBLE : View.GONE);
                updateSaveButton();
            }
        });
        // The payment input has no clear icon or focus handler. It only feeds the six-character
        // check.
        paymentPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                paymentPassword = s.toString().trim();
                updateSaveButton();
            }
        });
    }

    /**
     * Requires userInfo to be decoded first. The name is both displayed and used as the target of
     * the code and password requests.
     */
    private void loadUsername() {
        username = userInfo.getUsername();
        accountTextView.setText(username);
    }

    /**
     * Called by the countdown base class when time runs out. It restores the label and lets the
     * user ask for a new code.
     */
    @Override
    protected void onCountDownFinish() {
        getCodeTextView.setText(R.string.get_verify_code);
        enableView(getCodeTextView);
    }

    @Override
    protected void showCountDownText(String formatTime) {
        getCodeTextView.setText(formatTime);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backImg) {
            onBackPressed();
        } else if (view.getId() == R.id.clearVerifyCodeIV) {
            verifyCodeEdit.setText("");
        } else if (view.getId() == R.id.getCodeTV) {
            // The control is disabled before the request, so repeated taps cannot send several
            // requests during the countdown.
            disableView(getCodeTextView);
            startCountDown();
            codeViewModel.requestVerifyCode(username, userInfo.getAreaCode());
        } else if (view.getId() == R.id.clearPasswordImg) {
            loginPwdEdit.setText("");
        } else if (view.getId() == R.id.saveBtn) {
            // Both password fields are sent whatever the mode, together with type. verifyToken is
            // null if no code request has succeeded yet.
            passwordViewModel.changePassword(username, loginPassword, paymentPassword, verifyToken, verifyCode, type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setFullScreenBars(this, true);
        setContentView(R.layout.set_password_activity);
        // MMKV must be set up before the extras branch decodes the cached user.
        mmkv = MMKV.defaultMMKV();
        initViews();
        setListeners();
        // Mode, user and view models are set up only when extras exist. Otherwise an error toast
        // is shown and the screen closes, as none of its buttons can work.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // A missing "type" key reads as 0, which takes the non-login branch in the UI and
            // save-button checks.
            type = args.getInt("type");
            updateUiForType();
            userInfo = mmkv.decodeParcelable("user_info", UserInfo.class);
            loadUsername();
            observeViewModels();
        } else {
            Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
