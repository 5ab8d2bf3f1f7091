/*
 * Takes a number entered for the SKU from the launching intent and submits it after a payment
 * password. The next button is enabled or disabled depending on whether the trimmed entry is
 * empty. Pressing it checks the stored user info for a payment password. If one exists, the
 * password dialog opens. If not, the set-password screen starts, and when it returns OK and a
 * password now exists, the dialog opens. The password result sends the SKU, the number and the
 * password to the view model, whose answer shows a success dialog or the error message.
 */
package com.dranono.snkr.ui.mint;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.common.AbsPaymentPwdAty;
import com.dranono.snkr.ui.common.MessageDialogFragment;
import com.dranono.snkr.ui.common.PaymentPwdDialogFragment;
import com.dranono.snkr.ui.wallet.user.SetPasswordAty;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.MintViewModel;

public class PreSaleActivity extends AbsPaymentPwdAty implements View.OnClickListener {
    private AppCompatImageView backImg;
    private AppCompatImageView productImg;
    private AppCompatEditText numberEditText;
    private AppCompatTextView nextText;
    private MintViewModel viewModel;
    /**
     * Null until the first text change, and afterwards the trimmed field text.
     */
    private String numberText;
    private String skuCode;

    private void initViews() {
        backImg = findViewById(R.id.backImg);
        productImg = findViewById(R.id.productImg);
        numberEditText = findViewById(R.id.numberET);
        nextText = findViewById(R.id.nextTV);
    }

    private void updateNextButton() {
        if (numberText.length() > 0) enableButton(nextText);
        else disableButton(nextText);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(MintViewModel.class);
        viewModel.getPurchaseResult().observe(this, this::onSubmitResult);
    }

    /**
     * Success shows the mint-success message dialog, and the screen stays open.
     */
    private void onSubmitResult(Resource<String> resource) {
        switch (resource.status) {
            case SUCCESS:
                MessageDialogFragment.createWithResId(R.string.prompt_mint_success).show(getSupportFragmentManager(), "mintSpotOk");
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
        }
    }

    private void setListeners() {
        backImg.setOnClickListener(this);
        nextText.setOnClickListener(this);
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means spaces alone leave the next button disabled.
                numberText = s.toString().trim();
                updateNextButton();
            }
        });
    }

    @Override
    protected void onPaymentSuccess() {
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onPaymentResult(int requestCode, String password) {
        // The request code is ignored. The SKU and the trimmed number go with the password.
        viewModel.submitProduct(skuCode, numberText, password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x105 marks a return from the set-password screen. User info is decoded again so that a
        // password stored by that screen is seen. The dialog then opens with 0x105 as its request
        // code, which onPaymentResult ignores.
        if (requestCode == 0x105 && resultCode == RESULT_OK) {
            UserInfo info = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
            if (!TextUtils.isEmpty(info.getTractionPassword()))
                PaymentPwdDialogFragment.newInstance(requestCode).show(getSupportFragmentManager(), "paymentFrm");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) onBackPressed();
        else if (v.getId() == R.id.nextTV) {
            UserInfo info = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
            // An empty or missing payment password sends the user to SetPasswordAty with type 4098
            // first.
            if (!TextUtils.isEmpty(info.getTractionPassword()))
                PaymentPwdDialogFragment.newInstance(1).show(getSupportFragmentManager(), "paymentFrm");
            else
                startActivityForResult(new Intent(this, SetPasswordAty.class).putExtra("type", 4098), 0x105);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentBarsWithIcons(this, true);
        setContentView(R.layout.mint_product_pre_sale_activity);
        Bundle bundle = getIntent().getExtras();
        // Without extras the method stops after setting the layout, so no views are bound and no
        // listeners or view model are attached.
        if (bundle == null) return;
        String image = bundle.getString("cover");
        skuCode = bundle.getString("skuCode");
        initViews();
        setListeners();
        initViewModel();
        int screenWidth = MMKV.defaultMMKV().decodeInt("screen_width");
        // The product image is a square as wide as the stored screen width.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(screenWidth, screenWidth);
        productImg.setLayoutParams(params);
        Glide.with(this).load(image).into(productImg);
    }
}
