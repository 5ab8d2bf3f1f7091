/*
 * Shows the detail screen for one order. onCreate reads the order id from the launching intent and
 * asks OrderViewModel to load it. The observed result flows into bindOrderDetail, which fills the
 * product, address and order rows. It then picks one show method by the order status string, which
 * sets the visible sections and the action button. The action button either starts payment through
 * ConfirmOrderAty or asks ShipmentViewModel to confirm receipt, and a redeem order waiting for
 * receipt also confirms itself when its countdown ends. A successful payment or receipt
 * confirmation reloads the same order and sets orderChanged, which becomes RESULT_OK when the
 * screen is left.
 */
package com.dranono.snkr.ui.wallet.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.net.Resource;
import app.util.FormatUtils;
import app.util.StatusBarUtils;
import app.viewmodel2.OrderViewModel;
import app.viewmodel2.ShipmentViewModel;

import com.dranono.realy.R;
import com.dranono.snkr.entity.OrderDetail;
import com.dranono.snkr.ui.common.ConfirmOrderAty;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.log.AppLog;

/**
 * The activity is its own click listener for the back image, the copy icon and the action button,
 * and onClick tells them apart by view id.
 */
public class OrderDetailAty extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageView backImg;
    private AppCompatImageView orderStatusIV;
    private AppCompatTextView orderStatusTV;
    private AppCompatTextView promptStatusTV;
    private AppCompatImageView productImg;
    private AppCompatTextView productNameTV;
    private AppCompatTextView paramsTV;
    private AppCompatTextView priceTV;
    private ConstraintLayout addressLayout;
    private AppCompatTextView receiverTV;
    private AppCompatTextView phoneTV;
    private AppCompatTextView detailTV;
    private ConstraintLayout logisticsLayout;
    private AppCompatTextView logisticsStatusTV;
    private AppCompatTextView logisticsTimeLabel;
    private AppCompatTextView logisticsTimeTV;
    private AppCompatTextView courierCompanyTV;
    private AppCompatTextView trackingNumberTV;
    private AppCompatImageView copyIV;
    private AppCompatTextView orderNoTV;
    private AppCompatTextView orderTimeTV;
    private RelativeLayout payNoLayout;
    private AppCompatTextView payNoTV;
    private RelativeLayout payTimeLayout;
    private AppCompatTextView payTimeTV;
    private RelativeLayout payAmountLayout;
    private AppCompatTextView payAmountTV;
    private View line2;
    private ConstraintLayout nftTransNoLayout;
    private AppCompatTextView nftTransNoTV;
    private RelativeLayout nftReceivedTimeLayout;
    private AppCompatTextView nftReceivedTimeTV;
    private ConstraintLayout recWalletLayout;
    private AppCompatTextView recWalletTV;
    private AppCompatTextView operateTV;

    /**
     * Order id from the "id" extra; every load of the order, first and repeated, uses it.
     */
    private String orderId;
    /**
     * True when the order type is "3"; it is recomputed on each successful bind and read by the
     * show methods and by onClick to choose the payment type.
     */
    private boolean isRedeem;
    /**
     * Last successfully loaded order; it stays null until the first SUCCESS arrives, and onClick
     * and the countdown read it.
     */
    private OrderDetail orderDetail;

    /**
     * Both view models come from the activity's ViewModelProvider, so they are kept in this
     * activity's view-model store across configuration changes.
     */
    private OrderViewModel orderDetailViewModel;
    private ShipmentViewModel shipmentViewModel;
    /**
     * Created only by showWaitReceive, for redeem orders that have an auto-receipt time. onPause
     * and every new bind of the order cancel it.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Set once a receipt confirmation or a payment succeeds on this screen. onBackPressed turns it
     * into RESULT_OK for the caller.
     */
    private boolean orderChanged;

    /**
     * Must run before bindClickListeners and before any bind, since both use these fields.
     */
    private void initViews() {
        backImg = findViewById(R.id.backImg);
        orderStatusIV = findViewById(R.id.orderStatusIV);
        orderStatusTV = findViewById(R.id.orderStatusTV);
        promptStatusTV = findViewById(R.id.promptStatusTV);
        productImg = findViewById(R.id.productImg);
        productNameTV = findViewById(R.id.productNameTV);
        paramsTV = findViewById(R.id.paramsTV);
        priceTV = findViewById(R.id.priceTV);
        addressLayout = findViewById(R.id.addressLayout);
        receiverTV = findViewById(R.id.receiverTV);
        phoneTV = findViewById(R.id.phoneTV);
        detailTV = findViewById(R.id.detailTV);
        logisticsLayout = findViewById(R.id.logisticsLayout);
        logisticsStatusTV = findViewById(R.id.logisticsStatusTV);
        logisticsTimeLabel = findViewById(R.id.logisticsTimeLabel);
        logisticsTimeTV = findViewById(R.id.logisticsTimeTV);
        courierCompanyTV = findViewById(R.id.courierCompanyTV);
        trackingNumberTV = findViewById(R.id.trackingNumberTV);
        copyIV = findViewById(R.id.copyIV);
        orderNoTV = findViewById(R.id.orderNoTV);
        orderTimeTV = findViewById(R.id.orderTimeTV);
        payNoLayout = findViewById(R.id.payNoLayout);
        payNoTV = findViewById(R.id.payNoTV);
        payTimeLayout = findViewById(R.id.payTimeLayout);
        payTimeTV = findViewById(R.id.payTimeTV);
        payAmountLayout = findViewById(R.id.payAmountLayout);
        payAmountTV = findViewById(R.id.payAmountTV);
        line2 = findViewById(R.id.line2);
        nftTransNoLayout = findViewById(R.id.nftTransNoLayout);
        nftTransNoTV = findViewById(R.id.nftTransNoTV);
        nftReceivedTimeLayout = findViewById(R.id.nftReceivedTimeLayout);
        nftReceivedTimeTV = findViewById(R.id.nftReceivedTimeTV);
        recWalletLayout = findViewById(R.id.recWalletLayout);
        recWalletTV = findViewById(R.id.recWalletTV);
        operateTV = findViewById(R.id.operateTV);
    }

    private void initViewModels() {
        orderDetailViewModel = new ViewModelProvider(this).get(OrderViewModel.class);
        // Observers are tied to this activity's lifecycle, so results arrive only while it is at
        // least started; they are registered before onCreate's first load request.
        orderDetailViewModel.getOrderDetail().observe(this, res -> bindOrderDetail(res));

        shipmentViewModel = new ViewModelProvider(this).get(ShipmentViewModel.class);
        shipmentViewModel.getConfirmReceiptResult().observe(this, res -> onConfirmReceiptResult(res));
    }

    /**
     * Only SUCCESS and FAILED are handled, so any other resource status leaves the screen as it
     * is. On success the rows every status shares are filled first, then one show method runs for
     * the status. A status outside the listed cases leaves sections and button as the previous
     * bind or the layout set them.
     */
    private void bindOrderDetail(Resource res) {
        switch (res.status) {
            case SUCCESS:
                orderDetail = (OrderDetail) res.data;
                // Order type "3" marks a redeem order, which has a delivery address and logistics
                // rows; showPaid shows NFT rows for the other orders instead.
                isRedeem = "3".equals(orderDetail.getOrderType());
                if (isRedeem) {
                    bindAddress();
                    addressLayout.setVisibility(View.VISIBLE);
                } else {
                    // showPaid and showWaitReceive set logisticsLayout only for redeem orders, so
                    // it is hidden here for the rest.
                    logisticsLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                }
                bindProduct();
                bindOrderInfo();
                // A timer from an earlier bind in status "8" must not confirm receipt again.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Statuses "1" and "7" share one view, as do "2" and "4", and "13" and "14".
                switch (orderDetail.getOrderStatus()) {
                    case "1":
                    case "7":
                        showWaitSend();
                        break;
                    case "2":
                    case "4":
                        showPaid();
                        break;
                    case "0":
                        showWaitPay();
                        break;
                    case "8":
                        showWaitReceive();
                        break;
                    case "13":
                    case "14":
                        showPaying();
                        break;
                    case "5":
                        showPaymentTimeout();
                        break;
                }
                break;
            case FAILED:
                // The failed resource's message is shown as is, and the screen keeps its earlier
                // content.
                Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Receives the results of both confirmReceipt paths: the action button in status "8" and the
     * countdown's onFinish.
     */
    private void onConfirmReceiptResult(Resource res) {
        switch (res.status) {
            case SUCCESS:
                // Repeats the request onCreate makes with the same orderId. orderChanged makes
                // onBackPressed report RESULT_OK.
                orderDetailViewModel.loadOrderDetail(orderId);
                orderChanged = true;
                break;
            case FAILED:
                // A failure only shows the message; orderChanged keeps its value.
                Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The address, logistics and info rows are display only; only these three views react to taps.
     */
    private void bindClickListeners() {
        backImg.setOnClickListener(this);
        copyIV.setOnClickListener(this);
        operateTV.setOnClickListener(this);
    }

    /**
     * Each of the three address texts falls back to "N/A" when null or empty, the same rule the
     * other bind methods use.
     */
    private void bindAddress() {
        String receiver = orderDetail.getReceiver();
        String phone = orderDetail.getContact();
        String detail = orderDetail.getAddress();
        receiverTV.setText(!TextUtils.isEmpty(receiver) ? receiver : "N/A");
        phoneTV.setText(!TextUtils.isEmpty(phone) ? phone : "N/A");
        detailTV.setText(!TextUtils.isEmpty(detail) ? detail : "N/A");
    }

    /**
     * Fills the rows every status shows: status text, order number and creation time.
     */
    private void bindOrderInfo() {
        String orderStatus = orderDetail.getOrderStatusStr();
        orderStatusTV.setText(!TextUtils.isEmpty(orderStatus) ? orderStatus : "N/A");

        String orderNo = orderDetail.getOrderNumber();
        orderNoTV.setText(!TextUtils.isEmpty(orderNo) ? orderNo : "N/A");

        String orderTime = orderDetail.getCreateTime();
        orderTimeTV.setText(!TextUtils.isEmpty(orderTime) ? orderTime : "N/A");
    }

    /**
     * 待支付
     */
    private void showWaitPay() {
        // No payment has been made, so all payment, logistics and NFT rows are hidden and the
        // action button reads as go-to-pay, which onClick handles for status "0".
        orderStatusIV.setImageResource(R.mipmap.ic_wait_pay);
        promptStatusTV.setVisibility(View.GONE);
        logisticsLayout.setVisibility(View.GONE);
        payNoLayout.setVisibility(View.GONE);
        payTimeLayout.setVisibility(View.GONE);
        payAmountLayout.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        nftTransNoLayout.setVisibility(View.GONE);
        nftReceivedTimeLayout.setVisibility(View.GONE);
        recWalletLayout.setVisibility(View.GONE);
        operateTV.setVisibility(View.VISIBLE);
        operateTV.setText(R.string.go_to_pay);
    }

    /**
     * 待发货
     */
    private void showWaitSend() {
        // Payment rows are shown and logistics and the action button are hidden, the same for
        // redeem and other orders.
        orderStatusIV.setImageResource(R.mipmap.ic_wait_send);
        promptStatusTV.setVisibility(View.GONE);
        logisticsLayout.setVisibility(View.GONE);
        payNoLayout.setVisibility(View.VISIBLE);
        String payNo = orderDetail.getPaymentNumber();
        payNoTV.setText(!TextUtils.isEmpty(payNo) ? payNo : "N/A");

        payTimeLayout.setVisibility(View.VISIBLE);
        String payTime = orderDetail.getPaymentTime();
        payTimeTV.setText(!TextUtils.isEmpty(payTime) ? payTime : "N/A");

        payAmountLayout.setVisibility(View.VISIBLE);
        // Currency and price are joined with no separator, e.g. "$" and "20" give "$20";
        // bindProduct's price puts two spaces between them instead.
        String payAmount = orderDetail.getPayCurrency() + orderDetail.getPayPrice();
        payAmountTV.setText(payAmount);

        line2.setVisibility(View.GONE);
        nftTransNoLayout.setVisibility(View.GONE);
        nftReceivedTimeLayout.setVisibility(View.GONE);
        recWalletLayout.setVisibility(View.GONE);
        operateTV.setVisibility(View.GONE);
    }

    /**
     * For redeem orders this shows the received delivery; for other orders it shows the NFT
     * transfer rows. Payment rows are shown in both cases and no action is offered.
     */
    private void showPaid() {
        orderStatusIV.setImageResource(R.mipmap.ic_pay_success);
        promptStatusTV.setVisibility(View.GONE);

        if (isRedeem) {
            logisticsLayout.setVisibility(View.VISIBLE);
            String logisticsTime = orderDetail.getReceiveTime();
            String logisticsStatus = orderDetail.getLogisticsStatus();
            // An empty logistics status falls back to the received string, and the time row is
            // relabelled because showWaitReceive uses the same row for the shipment time.
            logisticsStatusTV.setText(!TextUtils.isEmpty(logisticsStatus) ? logisticsStatus : getString(R.string.received));
            logisticsTimeLabel.setText(R.string.received_time_label);
            logisticsTimeTV.setText(!TextUtils.isEmpty(logisticsTime) ? logisticsTime : "N/A");
            String courier = orderDetail.getExpress();
            courierCompanyTV.setText(!TextUtils.isEmpty(courier) ? courier : "N/A");
            String trackingNo = orderDetail.getExpressNumber();
            trackingNumberTV.setText(!TextUtils.isEmpty(trackingNo) ? trackingNo : "N/A");

            line2.setVisibility(View.GONE);
            nftTransNoLayout.setVisibility(View.GONE);
            nftReceivedTimeLayout.setVisibility(View.GONE);
            recWalletLayout.setVisibility(View.GONE);
        } else {
            line2.setVisibility(View.VISIBLE);

            nftTransNoLayout.setVisibility(View.VISIBLE);
            String transNo = orderDetail.getNftTransHash();
            nftTransNoTV.setText(!TextUtils.isEmpty(transNo) ? transNo : "N/A");

            nftReceivedTimeLayout.setVisibility(View.VISIBLE);
            // The received time in the NFT row is taken from the order's close time.
            String nftReceivedTime = orderDetail.getCloseTime();
            nftReceivedTimeTV.setText(!TextUtils.isEmpty(nftReceivedTime) ? nftReceivedTime : "N/A");

            recWalletLayout.setVisibility(View.VISIBLE);
            String wallet = orderDetail.getWalletAddress();
            recWalletTV.setText(!TextUtils.isEmpty(wallet) ? wallet : "N/A");
        }

        payNoLayout.setVisibility(View.VISIBLE);
        String payNo = orderDetail.getPaymentNumber();
        payNoTV.setText(!TextUtils.isEmpty(payNo) ? payNo : "N/A");

        payTimeLayout.setVisibility(View.VISIBLE);
        String payTime = orderDetail.getPaymentTime();
        payTimeTV.setText(!TextUtils.isEmpty(payTime) ? payTime : "N/A");

        payAmountLayout.setVisibility(View.VISIBLE);
        String payAmount = orderDetail.getPayCurrency() + orderDetail.getPayPrice();
        payAmountTV.setText(payAmount);

        operateTV.setVisibility(View.GONE);
    }

    /**
     * 待收货
     */
    private void showWaitReceive() {
        // Redeem orders get a countdown and shipment logistics here; all orders get the payment
        // rows and the confirm-receipt button.
        orderStatusIV.setImageResource(R.mipmap.ic_wait_received);
        if (isRedeem) {
            promptStatusTV.setVisibility(View.VISIBLE);
            String autoReceiptTime = orderDetail.getAutoReceiptTime();
            // Without an auto-receipt time the prompt line is made visible but no timer starts.
            if (!TextUtils.isEmpty(autoReceiptTime)) {
                // Remaining time until automatic receipt, in seconds
                final long secondsInFuture = Long.parseLong(autoReceiptTime);
                String countdownStr = FormatUtils.formatCountdown(secondsInFuture);
                promptStatusTV.setText(countdownStr);
                // Counts down in milliseconds with one-second ticks, e.g. "90" gives 90000 ms and
                // about 90 ticks.
                countDownTimer = new CountDownTimer(secondsInFuture * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        AppLog.log("secondsInFuture = " + secondsInFuture + " millisUntilFinished = " + millisUntilFinished);
                        // Integer division drops the partial second, so 89400 ms formats as 89
                        // seconds.
                        String countdownStr = FormatUtils.formatCountdown(millisUntilFinished / 1000);
                        promptStatusTV.setText(countdownStr);
                    }

                    @Override
                    public void onFinish() {
                        // At zero it sends the same receipt confirmation as the button, and the
                        // result comes back through onConfirmReceiptResult, which reloads the
                        // order.
                        String orderNo = orderDetail.getOrderNumber();
                        shipmentViewModel.confirmReceipt(orderNo);
                    }
                };
                // Kept in countDownTimer so that onPause and the next bind can cancel it.
                countDownTimer.start();
            }
            logisticsLayout.setVisibility(View.VISIBLE);
            String logisticsTime = orderDetail.getShipmentTime();
            String logisticsStatus = orderDetail.getLogisticsStatus();
            logisticsStatusTV.setText(!TextUtils.isEmpty(logisticsStatus) ? logisticsStatus : getString(R.string.shipped));
            // Here the logistics time row carries the shipment time and its label; showPaid
            // replaces both with the received time.
            logisticsTimeLabel.setText(R.string.shipped_time_label);
            logisticsTimeTV.setText(!TextUtils.isEmpty(logisticsTime) ? logisticsTime : "N/A");
            String courier = orderDetail.getExpress();
            courierCompanyTV.setText(!TextUtils.isEmpty(courier) ? courier : "N/A");
            String trackingNo = orderDetail.getExpressNumber();
            trackingNumberTV.setText(!TextUtils.isEmpty(trackingNo) ? trackingNo : "N/A");
        }

        payNoLayout.setVisibility(View.VISIBLE);
        String payNo = orderDetail.getPaymentNumber();
        payNoTV.setText(!TextUtils.isEmpty(payNo) ? payNo : "N/A");

        payTimeLayout.setVisibility(View.VISIBLE);
        String payTime = orderDetail.getPaymentTime();
        payTimeTV.setText(!TextUtils.isEmpty(payTime) ? payTime : "N/A");

        payAmountLayout.setVisibility(View.VISIBLE);
        String payAmount = orderDetail.getPayCurrency() + orderDetail.getPayPrice();
        payAmountTV.setText(payAmount);

        line2.setVisibility(View.GONE);
        nftTransNoLayout.setVisibility(View.GONE);
        nftReceivedTimeLayout.setVisibility(View.GONE);
        recWalletLayout.setVisibility(View.GONE);

        operateTV.setVisibility(View.VISIBLE);
        operateTV.setText(R.string.confirm_receipt);
    }

    /**
     * Sizes the cover as a square one sixth of the width stored under "screen_width", e.g. 1080
     * gives 180 by 180. It then loads the cover with Glide and fills the name, the size and serial
     * line, and the price.
     */
    private void bindProduct() {
        int screenWidth = MMKV.defaultMMKV().decodeInt("screen_width");
        int imgWidth = screenWidth / 6;
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(imgWidth, imgWidth);
        productImg.setLayoutParams(lp);
        String coverUrl = orderDetail.getCover();
        Glide.with(this).load(coverUrl).into(productImg);
        String pName = orderDetail.getProductName();
        productNameTV.setText(!TextUtils.isEmpty(pName) ? pName : "N/A");
        String size = orderDetail.getSize();
        String serialNo = orderDetail.getSerialNumber();
        // Builds, e.g., "<size label>42  <no label>7", with two spaces between the pairs.
        String paramStr = getString(R.string.size_label) + size + "  " + getString(R.string.no_label) + serialNo;
        paramsTV.setText(paramStr);
        String priceStr = orderDetail.getCurrency() + "  " + orderDetail.getSellerPrice();
        priceTV.setText(priceStr);
    }

    /**
     * 支付中
     */
    private void showPaying() {
        // Hides every optional section and the action button, leaving only the status icon, the
        // status text and the shared rows.
        orderStatusIV.setImageResource(R.mipmap.ic_paying);
        promptStatusTV.setVisibility(View.GONE);
        logisticsLayout.setVisibility(View.GONE);
        payNoLayout.setVisibility(View.GONE);
        payTimeLayout.setVisibility(View.GONE);
        payAmountLayout.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        nftTransNoLayout.setVisibility(View.GONE);
        nftReceivedTimeLayout.setVisibility(View.GONE);
        recWalletLayout.setVisibility(View.GONE);
        operateTV.setVisibility(View.GONE);
    }

    /**
     * 支付超时
     */
    private void showPaymentTimeout() {
        // Same as showPaying, except that the icon is the failed one and the prompt line shows the
        // timeout text.
        orderStatusIV.setImageResource(R.mipmap.ic_pay_failed);
        promptStatusTV.setVisibility(View.VISIBLE);
        promptStatusTV.setText(R.string.payment_timeout);
        logisticsLayout.setVisibility(View.GONE);
        payNoLayout.setVisibility(View.GONE);
        payTimeLayout.setVisibility(View.GONE);
        payAmountLayout.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        nftTransNoLayout.setVisibility(View.GONE);
        nftReceivedTimeLayout.setVisibility(View.GONE);
        recWalletLayout.setVisibility(View.GONE);
        operateTV.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 263 is the request code onClick passes when starting ConfirmOrderAty. The result counts
        // only when it is RESULT_OK, carries data and has a "paySuccess" extra of true; the extra
        // defaults to false when absent.
        if (requestCode == 263 && resultCode == RESULT_OK && data != null) {
            boolean paySuccess = data.getBooleanExtra("paySuccess", false);
            if (paySuccess) {
                orderChanged = true;
                orderDetailViewModel.loadOrderDetail(orderId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without a successful payment or receipt confirmation, the activity's default result,
        // RESULT_CANCELED, is left in place.
        if (orderChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back image goes through onBackPressed, so the RESULT_OK rule applies to it too.
        if (v.getId() == R.id.backImg) {
            onBackPressed();
        } else if (v.getId() == R.id.copyIV) {
            // Copies the express number of the last loaded order to the clipboard as plain text
            // with no label.
            String expressNumber = orderDetail.getExpressNumber();
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText(null, expressNumber);
            cm.setPrimaryClip(mClipData);
            Toast.makeText(this, R.string.prompt_copy_success, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.operateTV) {
            // Only statuses "0" and "8" have an action, and they are also the only statuses whose
            // show methods make operateTV visible.
            switch (orderDetail.getOrderStatus()) {
                case "0":
                    String type = isRedeem ? "redeem" : "other";
                    // type tells ConfirmOrderAty whether the order is a redeem one.
                    startActivityForResult(new Intent(this, ConfirmOrderAty.class)
                            .putExtra("type", type)
                            .putExtra("orderNumber", orderDetail.getOrderNumber()), 263);

                    break;
                case "8":
                    String orderNo = orderDetail.getOrderNumber();
                    shipmentViewModel.confirmReceipt(orderNo);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentBarsWithIcons(this, true);
        setContentView(R.layout.order_detail_activity);
        // Views are looked up before listeners and view models are set up, since both use the view
        // fields.
        initViews();
        bindClickListeners();
        initViewModels();
        Bundle bundle;
        if ((bundle = getIntent().getExtras()) == null) {
            // Without extras the screen closes at once. orderChanged is still false, so no result
            // is set.
            onBackPressed();
            return;
        }
        orderId = bundle.getString("id");
        // onConfirmReceiptResult and onActivityResult repeat this same call after a change.
        orderDetailViewModel.loadOrderDetail(orderId);
    }

    @Override
    protected void onPause() {
        // Stops the ticks and keeps onFinish from confirming receipt while the screen is paused.
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
