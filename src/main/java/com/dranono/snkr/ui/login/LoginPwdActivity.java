/*
 * Drives the password sign-in screen that the code login opens for a result. Watchers copy the
 * trimmed account and password and re-run updateLoginButton, and tapping login with the privacy
 * box checked calls LoginViewModel.login. A successful login stores the jwt and fetches the user
 * info; when that succeeds the info is stored, RESULT_OK is set and the screen closes, which the
 * code login forwards as its own result. Back and the switch-to-code button both return
 * RESULT_CANCELED.
 */
package com.dranono.snkr.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.dranono.realy.R;
import com.dranono.snkr.entity.LoginInfo;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.common.AbstractActivity;
import com.dranono.snkr.ui.mall.market.WebViewAty;
import com.tencent.mmkv.MMKV;

public class LoginPwdActivity extends AbstractActivity implements View.OnClickListener {

    //用户名
    private String account = "";
    private AppCompatEditText usernameEdit;
    //清除用户名
    private AppCompatImageView clearUsernameImage;
    //密码
    private String password = "";
    private AppCompatEditText passwordEdit;
    //密码可视化
    private AppCompatImageView visibilityImage;
    //登录注册
    private AppCompatButton loginButton;
    private AppCompatButton loginVerifyButton;
    //隐私政策
    private AppCompatTextView privacyPolicyView;
    private CheckBox privacyPolicyCheck;
    //Header back image view
    private AppCompatImageView backImageView;

    private LoginViewModel loginViewModel;
    private UserInfoViewModel userInfoViewModel;

    /**
     * Toggled on each tap of the visibility icon; it picks the password input type and the icon.
     */
    private boolean passwordVisible;

    //更新登陆按钮
    private void updateLoginButton() {
        if (account.length() >= 4 && password.length() > 5) {
            enableButton(loginButton);
        } else {
            disableButton(loginButton);
        }
    }

    /**
     * Must run before any click can reach login, since onClick uses loginViewModel. The user-info
     * observer finishes the chain that handleLoginResult starts.
     */
    private void initViewModels() {
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.getLoginInfo().observe(this, resource -> handleLoginResult(resource));
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        userInfoViewModel.getUserInfo().observe(this, resource -> handleUserInfoResult(resource));
    }

    /**
     * Same success path as the code login, but it observes getLoginInfo: store the jwt, then
     * fetch the user info for this account.
     */
    private void handleLoginResult(Resource<LoginInfo> resource) {
        switch (resource.status) {
            case SUCCESS:
                LoginInfo loginInfo = resource.data;
                // A success with null data stops here: no token is stored, no user info is fetched
                // and the screen stays open.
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
     * Saves the user info under "user_info", then returns RESULT_OK; the code login's
     * onActivityResult sees this and closes as well.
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

    public void bindViews() {
        backImageView = findViewById(R.id.backImg);
        usernameEdit = findViewById(R.id.usernameEditView);
        clearUsernameImage = findViewById(R.id.clearUsernameImg);
        passwordEdit = findViewById(R.id.passwordEditView);
        visibilityImage = findViewById(R.id.visibilityPwdImg);
        loginButton = findViewById(R.id.loginBtn);
        loginVerifyButton = findViewById(R.id.loginVerifyBtn);
        privacyPolicyView = findViewById(R.id.privacyPolicyTV);
        privacyPolicyCheck = findViewById(R.id.checkPrivacyPolicyCB);
    }

    /**
     * The password watcher only refreshes the button, since the password field has no clear icon.
     */
    public void bindListeners() {
        backImageView.setOnClickListener(this);
        clearUsernameImage.setOnClickListener(this);
        visibilityImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginVerifyButton.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);

        usernameEdit.setOnFocusChangeListener((v, hasFocus) -> onUsernameFocusChanged(v, hasFocus));
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                account = s.toString().trim();
                clearUsernameImage.setVisibility(account.length() > 0 ? View.VISIBLE : View.GONE);
                updateLoginButton();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString().trim();
                updateLoginButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) { //返回
            // RESULT_CANCELED does not match the RESULT_OK check in the code login, so that screen
            // stays open.
            setResult(RESULT_CANCELED);
            onBackPressed();
        } else if (v.getId() == R.id.clearUsernameImg) { //清空用户名
            usernameEdit.setText("");
        } else if (v.getId() == R.id.visibilityPwdImg) { //密码是否可见
            passwordVisible = !passwordVisible;
            // Switching the variation shows or masks the text; while the password is shown the
            // icon swaps to the hide image.
            passwordEdit.setInputType(passwordVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            visibilityImage.setImageResource(passwordVisible ? R.mipmap.ic_hide_pwd : R.mipmap.ic_show_pwd);
        } else if (v.getId() == R.id.loginBtn) { //登陆按钮
            // The privacy box is checked only at submit; unchecked, a toast is shown and no
            // request is sent.
            if (!privacyPolicyCheck.isChecked()) {
                Toast.makeText(this, getString(R.string.login_choices_tv) + getString(R.string.prompt_agree), Toast.LENGTH_SHORT).show();
                return;
            }

            loginViewModel.login(account, password);
        } else if (v.getId() == R.id.loginVerifyBtn) { //使用验证码登陆
            // Goes back to the code login the same way as the back arrow.
            setResult(RESULT_CANCELED);
            onBackPressed();
        } else if (v.getId() == R.id.privacyPolicyTV) {

            Intent intent = new Intent(this, WebViewAty.class)
                .putExtra("resId", R.string.user_agreement_and_privacy_policy)
                    .putExtra("url", "https://policy.example/agreement.html");

            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setNavigationBarColor(this, R.color.white, true);
        setContentView(R.layout.login_pwd_activity);
        // Views first, then ViewModels, then listeners, so each listener finds its views and
        // loginViewModel already set.
        bindViews();
        initViewModels();
        bindListeners();
    }
}
