/*
 * Order confirmation screen that loads an order by sale id or order number, shows its product,
 * size and allowed payment methods, and takes payment by BUSD balance or AliPay. Picking a method
 * highlights its tile, stores payMethod, shows that method's amount in price and enables the pay
 * button. BUSD needs enough balance and a payment password, entered in PaymentPwdDialogFragment
 * with request code 3, which calls back onPaymentResult. AliPay runs the SDK on a worker thread,
 * posts its result to payHandler and reports it through submitPaymentResult, whose answer opens
 * PayResultAty. The result from PayResultAty is passed to this screen's caller before it closes.
 */
package com.dranono.snkr.ui.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.alipay.sdk.app.PayTask;
import com.dranono.realy.R;
import com.dranono.snkr.entity.AliPaySDKResult;
import com.dranono.snkr.entity.Balance;
import com.dranono.snkr.entity.ConfirmOrderInfo;
import com.dranono.snkr.entity.PayInfoResult;
import com.dranono.snkr.entity.PayWay;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.wallet.user.SetPasswordAty;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.AssetViewModel;
import app.viewmodel2.OrderViewModel;

import java.util.List;
import java.util.Map;

public class ConfirmOrderAty extends AbsPaymentPwdAty implements View.OnClickListener {

    /**
     * Only one of saleId and orderNumber is set, by onCreate from the launching intent, and that
     * one also decides which identifier is sent with the payment.
     */
    private String saleId = null;
    private String orderNumber = null;
    private ConfirmOrderInfo confirmOrderInfo;
    private AssetViewModel walletViewModel;
    private OrderViewModel orderViewModel;
    private String payMethod;  // 选择的支付方式
    private String availableText;  // 当前缓存钱包的可用余额String
    private Balance balanceInfo = null;  // 当前缓存的钱包详情
    private double balance;  // 当前钱包的余额值
    /**
     * Amount of the selected payment method, parsed in showAmount; it stays 0.0 until a method is
     * chosen and is compared with balance before a BUSD payment.
     */
    private double price;
    /**
     * Identifies the AliPay payment when the SDK outcome is reported through submitPaymentResult.
     */
    private String flowNo;
    /**
     * Set before PayResultAty opens and passed to it as the payStatus extra.
     */
    private boolean paySuccess;

    private AppCompatImageView backImg;
    private FrameLayout productImgLayout;
    private AppCompatImageView productImg;
    private AppCompatTextView priceTV;
    private AppCompatTextView selectedTV;
    private AppCompatTextView weChatPayTV;
    private AppCompatTextView aliPayTV;
    private AppCompatTextView busdTV;
    private AppCompatTextView availableTV;
    private AppCompatTextView amountTV;
    private AppCompatTextView payTV;

    /**
     * Marks the AliPay tile as selected and resets the other tiles, touching each only if it is
     * visible; availableTV is hidden because the balance matters only for BUSD.
     */
    private void selectAliPay() {
        if (weChatPayTV.getVisibility() == View.VISIBLE) {
            weChatPayTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_way_we_chat, 0, R.mipmap.ic_cb_uncheck, 0);
            weChatPayTV.setBackgroundResource(R.drawable.bg_round_rect_hollow_gray);
        }
        aliPayTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_way_ali_pay, 0, R.mipmap.ic_cb_checked, 0);
        aliPayTV.setBackgroundResource(R.drawable.bg_round_rect_hollow_black);
        if (busdTV.getVisibility() == View.VISIBLE) {
            busdTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_way_busd, 0, R.mipmap.ic_cb_uncheck, 0);
            busdTV.setBackgroundResource(R.drawable.bg_round_rect_hollow_gray);
            availableTV.setVisibility(View.GONE);
        }
    }

    private void selectBusd() {
        if (weChatPayTV.getVisibility() == View.VISIBLE) {
            weChatPayTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_way_we_chat, 0, R.mipmap.ic_cb_uncheck, 0);
            weChatPayTV.setBackgroundResource(R.drawable.bg_round_rect_hollow_gray);
        }
        if (aliPayTV.getVisibility() == View.VISIBLE) {
            aliPayTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_way_ali_pay, 0, R.mipmap.ic_cb_uncheck, 0);
            aliPayTV.setBackgroundResource(R.drawable.bg_round_rect_hollow_gray);
        }
        busdTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_way_busd, 0, R.mipmap.ic_cb_checked, 0);
        busdTV.setBackgroundResource(R.drawable.bg_round_rect_hollow_black);
        // The balance line is shown only while BUSD is the selected method.
        availableTV.setVisibility(View.VISIBLE);
    }

    private void selectWeChat() {
        // The WeChat tile is updated without a visibility check because this is called only from
        // that tile's own click.
        weChatPayTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_way_we_chat, 0, R.mipmap.ic_cb_checked, 0);
        weChatPayTV.setBackgroundResource(R.drawable.bg_round_rect_hollow_black);
        if (aliPayTV.getVisibility() == View.VISIBLE) {
            aliPayTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_way_ali_pay, 0, R.mipmap.ic_cb_uncheck, 0);
            aliPayTV.setBackgroundResource(R.drawable.bg_round_rect_hollow_gray);
        }
        if (busdTV.getVisibility() == View.VISIBLE) {
            busdTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_way_busd, 0, R.mipmap.ic_cb_uncheck, 0);
            busdTV.setBackgroundResource(R.drawable.bg_round_rect_hollow_gray);
            availableTV.setVisibility(View.GONE);
        }
    }

    private void enablePayButton() {
        // Uses the btn_black color resource as the background; nothing on this screen disables the
        // button again, so it stays enabled once any method is picked.
        payTV.setBackgroundResource(R.color.btn_black);
        payTV.setEnabled(true);
    }

    private void bindViews() {
        backImg = findViewById(R.id.backImg);
        productImgLayout = findViewById(R.id.productImgLayout);
        productImg = findViewById(R.id.productImg);
        priceTV = findViewById(R.id.priceTV);
        selectedTV = findViewById(R.id.selectedTV);
        weChatPayTV = findViewById(R.id.weChatPayTV);
        aliPayTV = findViewById(R.id.aliPayTV);
        busdTV = findViewById(R.id.busdTV);
        availableTV = findViewById(R.id.availableTV);
        amountTV = findViewById(R.id.amountTV);
        payTV = findViewById(R.id.payTV);
    }

    private void openPayResult() {
        // Request code 264 is handled in onActivityResult, which hands the result page's intent on
        // to this screen's caller.
        startActivityForResult(new Intent(this, PayResultAty.class)
                .putExtra("payStatus", paySuccess), 264);
    }

    private void observeViewModels() {
        // Observers are registered here, before onCreate starts any load, so the first results
        // reach the handlers below.
        walletViewModel = new ViewModelProvider(this).get(AssetViewModel.class);
        walletViewModel.loadBalance().observe(this, this::onBalanceResult);
        orderViewModel = new ViewModelProvider(this).get(OrderViewModel.class);
        orderViewModel.getConfirmInfo().observe(this, this::onConfirmOrderResult);
        orderViewModel.getPayInfo().observe(this, this::onPayInfoResult);
        orderViewModel.getPaymentResult().observe(this, this::onOrderStatusResult);
    }

    private void onBalanceResult(@NonNull Resource resource) {
        // Only SUCCESS and FAILED are handled; any other status is ignored, as in the next two
        // handlers.
        switch (resource.status) {
            case SUCCESS:
                balanceInfo = (Balance) resource.data;
                // The balance arrives as a string: parseDouble gives the number used in
                // comparisons while the raw string is shown, e.g. "12.5" becomes 12.5 and the
                // label followed by 12.5. A non-numeric string would throw NumberFormatException.
                balance = Double.parseDouble(balanceInfo.getBalance());
                availableText = getString(R.string.available_label) + balanceInfo.getBalance();
                showBalance();
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void onConfirmOrderResult(@NonNull Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                confirmOrderInfo = (ConfirmOrderInfo) resource.data;
                showOrderInfo();
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void onPayInfoResult(@NonNull Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                // payMethod is the method chosen when pay was pressed; AliPay payment info carries
                // a body for the SDK and a flow number kept for the later status report.
                if (payMethod.equals("AliPay")) {
                    PayInfoResult aliPayInfo = (PayInfoResult) resource.data;
                    flowNo = aliPayInfo.getOrderNumberFlowNo();
                    // payV2 blocks until the AliPay flow ends, so it runs on a new thread instead
                    // of the main thread.
                    Runnable aliPayRunnable = () -> startAliPay(aliPayInfo);
                    Thread thread = new Thread(aliPayRunnable);
                    thread.start();
                } else {
                    // For any method other than AliPay, a successful submit is treated as a
                    // completed payment, so the result page opens right away as a success.
                    paySuccess = true;
                    openPayResult();
                }
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void onOrderStatusResult(@NonNull Resource resource) {
        // 无论上报结果如何，都以支付宝返回的状态展示结果页
        openPayResult();
    }

    /**
     * Built while the activity is constructed, on the main thread's looper, so results posted from
     * the AliPay worker thread are handled on the main thread where the ViewModel is called.
     */
    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String status;
            switch (msg.what) {
                // what 1 is the only code sent, by startAliPay, and msg.obj then holds the SDK's
                // result map.
                case 1:
                    AliPaySDKResult payResult = new AliPaySDKResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" counts as success; any other value, including
                    // null, sets paySuccess to false and reports "failed".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess = true;
                        status = "success";
                    } else {
                        paySuccess = false;
                        status = "failed";
                    }
                    // The result page opens only when submitPaymentResult answers
                    // (onOrderStatusResult), so paySuccess must be set before this call.
                    orderViewModel.submitPaymentResult(flowNo, status, payResult.getMemo());
                    break;
            }
        }
    };

    private void startAliPay(PayInfoResult aliPayInfo) {
        PayTask aliPayTask = new PayTask(this);
        Map<String, String> result = aliPayTask.payV2(aliPayInfo.getBody(), true);
        // A new Message carries the result map back, and its what value 1 matches the case in
        // payHandler.
        Message msg = new Message();
        msg.what = 1;
        // 结果在handler线程中获取
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    private void bindClicks() {
        backImg.setOnClickListener(this);
        weChatPayTV.setOnClickListener(this);
        aliPayTV.setOnClickListener(this);
        busdTV.setOnClickListener(this);
        payTV.setOnClickListener(this);
    }

    private void showBalance() {
        availableTV.setText(availableText);
        // Example: balance 10.0 and price 12.5 turn the text red, while a price still at 0.0
        // leaves its color alone. Nothing here sets the color back.
        if (balance < price) {
            availableTV.setTextColor(getResources().getColor(R.color.red, null));
        }
    }

    private void showOrderInfo() {
        // The product image is a square one third of the stored screen width, e.g. 1080 px gives a
        // 360 px side, placed below titleLabel and aligned to its start.
        int picSize = MMKV.defaultMMKV().decodeInt("screen_width") / 3;
        int padding = getResources().getDimensionPixelSize(R.dimen.market_size_padding);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(picSize, picSize);
        layoutParams.topToBottom = R.id.titleLabel;
        layoutParams.startToStart = R.id.titleLabel;
        layoutParams.topMargin = padding;
        productImgLayout.setLayoutParams(layoutParams);

        String coverUrl = confirmOrderInfo.getCover();
        Glide.with(this)
                .load(coverUrl)
                .into(productImg);

        String size = confirmOrderInfo.getSize();
        String showSerialNumber = confirmOrderInfo.getShowSerialNumber();
        String serialNumber = confirmOrderInfo.getSerialNumber();
        String sizeText;
        // The serial number is appended only when showSerialNumber is exactly "1".
        if ("1".equals(showSerialNumber)) {
            sizeText = getString(R.string.size_label) + size + "  " + getString(R.string.no_label) + serialNumber;
        } else {
            sizeText = getString(R.string.size_label) + size;
        }
        selectedTV.setText(sizeText);

        List<PayWay> payWayList = confirmOrderInfo.getPayWays();
        // Each known pay type makes its tile visible; unknown types are skipped, and tiles for
        // types missing from the list keep their layout visibility.
        for (PayWay payWay : payWayList) {
            String payType = payWay.getPayType();
            switch (payType) {
                case "WxPay":
                    weChatPayTV.setVisibility(View.VISIBLE);
                    break;
                case "AliPay":
                    aliPayTV.setVisibility(View.VISIBLE);
                    break;
                case "BUSD":
                    busdTV.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 显示所选支付方式的金额
     *
     * @param type 支付方式
     */
    private void showAmount(String type) {
        List<PayWay> payWayList = confirmOrderInfo.getPayWays();
        // The first PayWay whose type matches supplies currency and amount. Example: currency BUSD
        // and amount "25.5" show "BUSD 25.5" in both texts and set price to 25.5. With no match,
        // price and both texts keep their previous values.
        for (PayWay payWay : payWayList) {
            String payType = payWay.getPayType();
            if (type.equals(payType)) {
                String currency = payWay.getCurrency();
                String amount = payWay.getAmount();
                price = Double.parseDouble(amount);
                String showPrice = currency + " " + amount;
                priceTV.setText(showPrice);
                amountTV.setText(showPrice);
                break;
            }
        }
    }

    @Override
    protected void onMessageConfirmed() {

    }

    @Override
    protected void onPaymentResult(int requestCode, String userPaymentPwd) {
        // 3 is the request code of every password dialog on this screen, both from the pay button
        // and after a password has been set.
        if (requestCode == 3) {
            if (orderNumber != null) {
                // The first argument names which identifier follows, matching the loadConfirmInfo
                // call in onCreate.
                orderViewModel.submitPayment("orderNumber", orderNumber, payMethod, userPaymentPwd);
            } else if (saleId != null) {
                orderViewModel.submitPayment("id", saleId, payMethod, userPaymentPwd);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 261 is the return from SetPasswordAty; the stored user info is read again so that a
            // newly set password opens the password dialog without another tap on pay.
            case 261:
                if (resultCode == RESULT_OK) {
                    String paymentPwd = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getTractionPassword();
                    if (!TextUtils.isEmpty(paymentPwd)) {
                        PaymentPwdDialogFragment paymentPwdFrm = PaymentPwdDialogFragment.newInstance(3);
                        paymentPwdFrm.show(getSupportFragmentManager(), "busdPayPwdFrm");
                    }
                }
                break;
            case 264:
                // Passes on PayResultAty's intent, which carries paySuccess, to this screen's
                // caller and then closes this screen.
                setResult(RESULT_OK, data);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backImg) {
            onBackPressed();
        } else if (view.getId() == R.id.weChatPayTV) {
            selectWeChat();
            payMethod = "WxPay";
            showAmount("WxPay");
            enablePayButton();
        } else if (view.getId() == R.id.aliPayTV) {
            selectAliPay();
            payMethod = "AliPay";
            showAmount("AliPay");
            enablePayButton();
        } else if (view.getId() == R.id.busdTV) {
            selectBusd();
            payMethod = "BUSD";
            showAmount("BUSD");
            enablePayButton();
            // The balance is fetched only the first time BUSD is chosen; later selections reuse
            // the cached balanceInfo.
            if (balanceInfo == null) {
                walletViewModel.fetchBalance("BUSD");
            } else {
                showBalance();
            }
        } else if (view.getId() == R.id.payTV) {
            // Only BUSD and AliPay have cases; for any other payMethod, pressing pay does nothing
            // here.
            switch (payMethod) {
                case "BUSD":
                    // Compares the cached balance with the selected amount; before any balance has
                    // loaded, balance is 0.0, so any positive price shows the insufficient-balance
                    // prompt.
                    if (balance < price) {
                        PromptDialogFragment promptFrm = PromptDialogFragment.createWithResId(R.string.prompt_balance_insufficient);
                        promptFrm.show(getSupportFragmentManager(), "promptCenterFrm");
                    } else {
                        String paymentPwd = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getTractionPassword();
                        // With no stored payment password the user goes to SetPasswordAty first,
                        // with type 4098, and request code 261 resumes the flow in
                        // onActivityResult.
                        if (TextUtils.isEmpty(paymentPwd)) {
                            startActivityForResult(new Intent(this, SetPasswordAty.class)
                                            .putExtra("type", 4098),
                                    261);
                        } else {
                            PaymentPwdDialogFragment paymentPwdFrm = PaymentPwdDialogFragment.newInstance(3);
                            paymentPwdFrm.show(getSupportFragmentManager(), "busdPayPwdFrm");
                        }
                    }
                    break;
                case "AliPay":
                    if (orderNumber != null) {
                        // AliPay needs no payment password, so an empty string is sent; the answer
                        // arrives in onPayInfoResult.
                        orderViewModel.submitPayment("orderNumber", orderNumber, payMethod, "");
                    } else if (saleId != null) {
                        orderViewModel.submitPayment("id", saleId, payMethod, "");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setNavigationBarColor(this, R.color.white, true);
        setContentView(R.layout.market_confirm_order_activity);
        bindViews();
        bindClicks();
        observeViewModels();

        // Without extras nothing is loaded and the screen stays empty; if both keys are present,
        // saleId wins.
        Bundle orderSaleInfo = getIntent().getExtras();
        if (orderSaleInfo == null) {
            return;
        }
        if (orderSaleInfo.containsKey("saleId")) {
            saleId = orderSaleInfo.getString("saleId");
            orderViewModel.loadConfirmInfo("id", saleId);
        } else if (orderSaleInfo.containsKey("orderNumber")) {
            orderNumber = orderSaleInfo.getString("orderNumber");
            orderViewModel.loadConfirmInfo("orderNumber", orderNumber);
        }
    }

}
