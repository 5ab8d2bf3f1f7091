/*
 * Drives the verification-code sign-in screen, which switches between phone and email accounts.
 * Text watchers copy the trimmed field contents into account and verifyCode and re-run
 * updateButtonStates. That method enables the login button and the get-code link by length and, in
 * email mode, by an "@". Tapping get-code starts the inherited countdown and asks
 * VerifyCodeViewModel for a code, whose token is kept and sent with the register call. A
 * successful register stores the jwt in MMKV and fetches the user info; when that succeeds the
 * info is stored, RESULT_OK is set and the screen closes, and a RESULT_OK from the password screen
 * closes it the same way.
 */
package com.dranono.snkr.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.LoginViewModel;
import app.viewmodel2.UserInfoViewModel;
import app.viewmodel2.VerifyCodeViewModel;
import com.dranono.realy.R;
import com.dranono.snkr.entity.LoginInfo;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.entity.VerifyCode;
import com.dranono.snkr.ui.common.AbsCountDownActivity;
import com.dranono.snkr.ui.common.AreaCodeDialogFragment;
import com.dranono.snkr.ui.mall.market.WebViewAty;
import com.tencent.mmkv.MMKV;

public class LoginActivity extends AbsCountDownActivity implements View.OnClickListener {

    //用户名
    private String account = "";
    private AppCompatEditText usernameEdit;
    //清除用户名
    private AppCompatImageView clearUsernameImage;
    //验证码：
    private String verifyCode = "";
    private AppCompatEditText verifyCodeEdit;
    //清除验证码
    private AppCompatImageView clearVerifyCodeImage;
    //获取验证码：
    private AppCompatTextView getCodeView;
    //提示：
    private AppCompatTextView promptView;
    //登录注册
    private AppCompatButton loginButton;
    private AppCompatButton loginPwdButton;
    //区号标签/邮箱标签
    private AppCompatTextView wayLabelView;
    //区号TextView/邮箱TextView
    private AppCompatTextView wayView;
    //隐私政策
    private AppCompatTextView privacyPolicyView;
    private CheckBox privacyPolicyCheck;
    //Header back image view
    private AppCompatImageView backImageView;

    //当前邮箱或手机号:true是手机 false是邮箱
    private boolean isPhoneLogin = true;
    //切换邮箱或手机号的文本
    private String phoneWayText;
    /**
     * Shown in the label in phone mode and passed as the area-code argument to both the code
     * request and register; onAreaCodeSelected replaces it.
     */
    private String phoneLabel;
    private String emailWayText;
    private String emailLabel;
    //验证码Token，登录时提交
    private String verifyToken;

    //手机号与邮箱输入框的长度过滤器
    private InputFilter[] phoneFilters;
    private InputFilter[] emailFilters;

    private VerifyCodeViewModel verifyCodeViewModel;
    private LoginViewModel loginViewModel;
    private UserInfoViewModel userInfoViewModel;

    //清空所有输入框并隐藏清除图标
    private void clearInputs() {
        clearUsernameImage.setVisibility(View.GONE);
        clearVerifyCodeImage.setVisibility(View.GONE);
        // Setting empty text fires the text watchers, which reset account and verifyCode to "" and
        // re-run updateButtonStates.
        usernameEdit.setText("");
        verifyCodeEdit.setText("");
    }

    /**
     * Countdown hook from the base class; puts the given text into the get-code view in place of
     * its label.
     */
    @Override
    protected void showCountDownText(String text) {
        getCodeView.setText(text);
    }

    /**
     * When the countdown ends the label is restored and the states re-run, so the get-code link is
     * enabled again if the account still passes the checks and isCounting is no longer set.
     */
    @Override
    protected void onCountDownFinish() {
        getCodeView.setText(R.string.get_verify_code);
        updateButtonStates();
    }

    private void bindViews() {
        backImageView = findViewById(R.id.backImg);
        wayLabelView = findViewById(R.id.wayLabelTextView);
        usernameEdit = findViewById(R.id.usernameEditView);
        clearUsernameImage = findViewById(R.id.clearUsernameImg);
        verifyCodeEdit = findViewById(R.id.verifyCodeET);
        clearVerifyCodeImage = findViewById(R.id.clearVerifyCodeIV);
        getCodeView = findViewById(R.id.getCodeTV);
        promptView = findViewById(R.id.promptShow);
        loginButton = findViewById(R.id.loginBtn);
        loginPwdButton = findViewById(R.id.loginPwdBtn);
        wayView = findViewById(R.id.wayTextView);
        privacyPolicyView = findViewById(R.id.privacyPolicyTV);
        privacyPolicyCheck = findViewById(R.id.checkPrivacyPolicyCB);
    }

    private void updateButtonStates() {
        if (isPhoneLogin) {
            //检查手机号和验证码的长度
            if (account.length() >= 6 && verifyCode.length() >= 4) {
                enableButton(loginButton);
            } else {
                disableButton(loginButton);
            }

            //获取验证码按钮不可重复点击
            if (account.length() >= 6 && !isCounting) {
                enableTextColor(getCodeView);
            } else {
                disableTextColor(getCodeView);
            }
        } else {
            //判断邮箱和验证码是否存在
            if (account.contains("@") && account.length() >= 6 && verifyCode.length() >= 4) {
                enableButton(loginButton);
            } else {
                disableButton(loginButton);
            }

            //获取验证码按钮不可重复点击
            if (account.contains("@") && account.length() >= 6 && !isCounting) {
                enableTextColor(getCodeView);
            } else {
                disableTextColor(getCodeView);
            }
        }
    }

    /**
     * Must run before any mode switch, since switchToPhoneMode and switchToEmailMode read these
     * texts and filters. The phone field is capped at 11 characters and the email field at 32.
     */
    private void loadStrings() {
        phoneWayText = getString(R.string.way_phone);
        phoneLabel = getString(R.string.label_phone);
        emailWayText = getString(R.string.way_email);
        emailLabel = getString(R.string.label_email);
        phoneFilters = new InputFilter[]{new InputFilter.LengthFilter(11)};
        emailFilters = new InputFilter[]{new InputFilter.LengthFilter(32)};
    }

    /**
     * Only SUCCESS and FAILED are handled; any other status is ignored. The token from a
     * successful request is what the later register call sends as verifyToken.
     */
    private void handleVerifyCodeResult(Resource<VerifyCode> resource) {
        switch (resource.status) {
            case SUCCESS:
                VerifyCode verifyCode = resource.data;
                verifyToken = verifyCode.getToken();
                Toast.makeText(this, isPhoneLogin ? R.string.prompt_verify_code_phone : R.string.prompt_verify_code_email, Toast.LENGTH_SHORT).show();
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Handles the register result observed in onCreate. On success the jwt is saved under
     * "jwt_token" before the user info is requested for the same account; a success with null data
     * stops here and the screen stays open.
     */
    private void handleLoginResult(Resource<LoginInfo> resource) {
        switch (resource.status) {
            case SUCCESS:
                LoginInfo loginInfo = resource.data;
                if (loginInfo != null) {
                    String jwtToken = loginInfo.getJwtToken();
                    MMKV.defaultMMKV().encode("jwt_token", jwtToken);
                    userInfoViewModel.fetchUserInfo(account);
                }
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Last step of a sign-in: the user info is saved under "user_info", RESULT_OK is set for the
     * caller and the screen is closed.
     */
    private void handleUserInfoResult(Resource<UserInfo> resource) {
        switch (resource.status) {
            case SUCCESS:
                UserInfo userInfo = resource.data;
                MMKV.defaultMMKV().encode("user_info", userInfo);
                setResult(RESULT_OK);
                onBackPressed();
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * While focused, the clear icon follows whether account is empty; losing focus hides it.
     */
    private void onUsernameFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            clearUsernameImage.setVisibility(account.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            clearUsernameImage.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as onUsernameFocusChanged, applied to the code field and its clear icon.
     */
    private void onVerifyCodeFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            clearVerifyCodeImage.setVisibility(verifyCode.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            clearVerifyCodeImage.setVisibility(View.GONE);
        }
    }

    /**
     * All click targets share onClick, which tells them apart by view id. The watchers keep
     * account and verifyCode in step with the fields, trimmed, so leading or trailing spaces never
     * count toward the length checks.
     */
    private void bindListeners() {
        backImageView.setOnClickListener(this);
        wayLabelView.setOnClickListener(this);
        wayView.setOnClickListener(this);
        clearUsernameImage.setOnClickListener(this);
        clearVerifyCodeImage.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        loginPwdButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);

        usernameEdit.setOnFocusChangeListener((v, hasFocus) -> onUsernameFocusChanged(v, hasFocus));
        verifyCodeEdit.setOnFocusChangeListener((v, hasFocus) -> onVerifyCodeFocusChanged(v, hasFocus));

        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                account = s.toString().trim();
                clearUsernameImage.setVisibility(account.length() > 0 ? View.VISIBLE : View.GONE);
                updateButtonStates();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString().trim();
                clearVerifyCodeImage.setVisibility(verifyCode.length() > 0 ? View.VISIBLE : View.GONE);
                updateButtonStates();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Email mode: text keyboard with the email variation, a 32-character cap, and the switch link
     * now offers the phone option. The label becomes unclickable because the area-code picker
     * belongs to phone mode.
     */
    private void switchToEmailMode() {
        usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        usernameEdit.setFilters(emailFilters);
        usernameEdit.setHint(R.string.hint_input_email);
        wayLabelView.setText(emailLabel);
        promptView.setText(R.string.prompt_login_sign_up_email);
        wayView.setText(phoneWayText);
        wayLabelView.setClickable(false);
    }

    /**
     * Phone mode: phone keyboard, an 11-character cap, and the label (showing the current
     * phoneLabel) opens the area-code picker again.
     */
    private void switchToPhoneMode() {
        usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        usernameEdit.setFilters(phoneFilters);
        usernameEdit.setHint(R.string.hint_input_phone);
        wayLabelView.setText(phoneLabel);
        promptView.setText(R.string.prompt_login_sign_up_phone);
        wayView.setText(emailWayText);
        wayLabelView.setClickable(true);
    }

    /**
     * Prefixes the picked code with a plus, so "86" becomes "+86". The new label is shown at once
     * and used by later code requests and register calls.
     */
    public void onAreaCodeSelected(String areaCode) {
        phoneLabel = "+" + areaCode;
        wayLabelView.setText(phoneLabel);
    }

    /**
     * Request code 256 is the one used when opening LoginPwdActivity; a successful password login
     * there is passed on as RESULT_OK and this screen closes too. Any other result leaves this
     * screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 256 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) { //返回
            onBackPressed();
        } else if (v.getId() == R.id.wayLabelTextView) { //选择手机号区号
            new AreaCodeDialogFragment().show(getSupportFragmentManager(), "areaCodeFrm");
        } else if (v.getId() == R.id.clearUsernameImg) { //清空账号输入框文本
            usernameEdit.setText("");
        } else if (v.getId() == R.id.getCodeTV) { //获取验证码
            // The link is greyed and the countdown started before the request, so
            // updateButtonStates keeps it disabled while isCounting is set. account and phoneLabel
            // are sent as they are, in either mode.
            disableTextColor(getCodeView);
            startCountDown();
            verifyCodeViewModel.requestVerifyCode(account, phoneLabel);
        } else if (v.getId() == R.id.clearVerifyCodeIV) { //清空验证码输入框内的文本
            verifyCodeEdit.setText("");
        } else if (v.getId() == R.id.loginBtn) { //登录按钮
            // The privacy box is checked only at submit time; without it a toast joins two strings
            // and nothing is sent.
            if (!privacyPolicyCheck.isChecked()) {
                Toast.makeText(this, getString(R.string.login_choices_tv) + getString(R.string.prompt_agree), Toast.LENGTH_SHORT).show();
                return;
            }

            // verifyToken holds the token from the latest successful code request.
            loginViewModel.register(account, verifyCode, verifyToken, phoneLabel);
        } else if (v.getId() == R.id.loginPwdBtn) { //使用密码登陆

            // Opened for a result with request code 256, which onActivityResult matches; the
            // inputs here are cleared right away.
            Intent intent = new Intent(this, LoginPwdActivity.class);
            startActivityForResult(intent, 256);
            clearInputs();
        } else if (v.getId() == R.id.privacyPolicyTV) {


            Intent intent = new Intent(this, WebViewAty.class)
                    .putExtra("resId", R.string.user_agreement_and_privacy_policy)
                    .putExtra("url", "https://policy.example/agreement.html");

            startActivity(intent);
        } else if (v.getId() == R.id.wayTextView) { //切换登陆邮箱或手机号
            // Both fields are emptied before the flip so an account typed in one mode is not kept
            // in the other; the watchers then reset account and the button states.
            clearInputs();
            isPhoneLogin = !isPhoneLogin;
            usernameEdit.setText("");
            if (isPhoneLogin) {
                switchToPhoneMode();
            } else {
                switchToEmailMode();
            }
        }
    }

    /**
     * Order matters: strings and filters load first, views are found before listeners attach to
     * them, and the get-code link starts greyed because account is still empty. Each ViewModel's
     * LiveData is observed with this activity as lifecycle owner, wiring the chain from code
     * request to register to user info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setNavigationBarColor(this, R.color.white, true);
        setContentView(R.layout.login_activity);
        loadStrings();

        bindViews();



        bindListeners();
        disableTextColor(getCodeView);
        verifyCodeViewModel = new ViewModelProvider(this).get(VerifyCodeViewModel.class);
        verifyCodeViewModel.getVerifyCode().observe(this, resource -> handleVerifyCodeResult(resource));
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.getRegisterResult().observe(this, resource -> handleLoginResult(resource));
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        userInfoViewModel.getUserInfo().observe(this, resource -> handleUserInfoResult(resource));
    }

    /**
     * Reapplies the white status and navigation bars also set in onCreate.
     */
    public void applyStatusBarStyle() {
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setNavigationBarColor(this, R.color.white, true);
    }


}
