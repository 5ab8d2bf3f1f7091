/*
 * Shows a collectible product's details, looked up by id or NFC UID, and lets the user act on it:
 * enlarge the picture, verify its certificate, send, claim, redeem, list for sale, change the
 * price or cancel a sale. onCreate binds views, registers LiveData observers and reads the lookup
 * key. Each onResume re-reads the stored user and asks WalletProductViewModel to load the detail,
 * which arrives in onProductDetailResult and is drawn by renderProductDetail. Rendering sets
 * isClaimMode and saleStatus, which onClick and startPayment later read. Money actions pass
 * through the payment-password dialog, whose onPaymentResult calls the view model with the saved
 * currency and price.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.SkcNftProDtl;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.common.AbsPaymentPwdAty;
import com.dranono.snkr.ui.common.BigPictureDialogFragment;
import com.dranono.snkr.ui.common.MessageDialogFragment;
import com.dranono.snkr.ui.common.PaymentPwdDialogFragment;
import com.dranono.snkr.ui.login.LoginActivity;
import com.dranono.snkr.ui.wallet.user.SetPasswordAty;
import com.dranono.snkr.ui.wallet.user.UserProfileActivity;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.net.ScalingWebViewClient;
import app.util.ClickThrottle;
import app.util.StatusBarUtils;
import app.viewmodel2.WalletProductViewModel;

public class ScanProductAty extends AbsPaymentPwdAty implements View.OnClickListener {
    private AppCompatImageView backImageView;
    private AppCompatImageView productImageView;
    private FrameLayout brandImgLayout;
    private AppCompatImageView brandImageView;
    private AppCompatTextView brandTextView;
    private FrameLayout ownerImgLayout;
    private AppCompatImageView ownerImageView;
    private AppCompatTextView ownerTextView;
    private FrameLayout warehouseImgLayout;
    private AppCompatImageView warehouseImg;
    private AppCompatTextView warehouseTV;
    private AppCompatTextView productNameTV;
    private AppCompatTextView sizeTextView;
    private View divider;
    private LinearLayout numberLayout;
    private AppCompatTextView noTextView;
    private WebView descriptionWeb;
    private AppCompatButton verifyCertBtn;
    private AppCompatTextView leftTabTV;
    private AppCompatTextView rightTabTV;
    private AppCompatTextView operateTV;

    private WalletProductViewModel viewModel;
    private MMKV kvStore;
    private UserInfo currentUser;
    private String ownerId;

    /**
     * Which key the product is looked up by ("id" or "nfcUid") and its value, set once in onCreate
     * and reused by every reload.
     */
    private String lookupType;
    private String lookupValue;

    private SkcNftProDtl productDetail;

    /**
     * saleCurrency and salePrice hold what startPayment received until the password dialog
     * answers; payType remembers which payment action is pending so it survives a detour through
     * the set-password screen.
     */
    private String saleCurrency;
    private String salePrice;
    private int payType;
    /**
     * Set only by renderProductDetail for custodied products the user owns, to "On Sale" or
     * "Owned"; the tab handlers and startPayment compare against these exact strings.
     */
    private String saleStatus;
    /**
     * True only when the last render took the claim branch for a product the user does not own;
     * onClick then opens the claim screen instead of the send screen.
     */
    private boolean isClaimMode;

    /**
     * Sizes the brand, owner and warehouse tiles as equal squares. Three tiles share the width
     * left after subtracting 20 spacings, for example a 1080 px screen with 12 px spacing gives
     * (1080 - 240) / 3 = 280 px per side. The screen width is read from the key-value store under
     * "screen_width", so it must have been saved earlier. A zero spacing would make each tile one
     * third of the screen.
     */
    private void setGridLayout() {
        final int screenWidth = kvStore.decodeInt("screen_width");
        final int pixelSpace = getResources().getDimensionPixelSize(R.dimen.product_grid_spacing);
        final int imgWH = (screenWidth - 4 * 5 * pixelSpace) / 3;

        // One LayoutParams instance is applied to all three tiles, so each gets the same square
        // size and vertical margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWH, imgWH);
        layoutParams.topMargin = pixelSpace;
        layoutParams.bottomMargin = pixelSpace;

        brandImgLayout.setLayoutParams(layoutParams);
        brandImgLayout.setPadding(pixelSpace, pixelSpace, pixelSpace, pixelSpace);

        ownerImgLayout.setLayoutParams(layoutParams);
        ownerImgLayout.setPadding(pixelSpace, pixelSpace, pixelSpace, pixelSpace);

        warehouseImgLayout.setLayoutParams(layoutParams);
        warehouseImgLayout.setPadding(pixelSpace, pixelSpace, pixelSpace, pixelSpace);
    }

    private void bindViews() {
        backImageView = findViewById(R.id.backImg);
        productImageView = findViewById(R.id.productPic);

        //商品参数
        brandImgLayout = findViewById(R.id.brandImgLayout);
        brandImageView = findViewById(R.id.brandImg);
        brandTextView = findViewById(R.id.brandTV);

        ownerImgLayout = findViewById(R.id.ownerImgLayout);
        ownerImageView = findViewById(R.id.ownerImg);
        ownerTextView = findViewById(R.id.ownerTV);

        warehouseImgLayout = findViewById(R.id.warehouseImgLayout);
        warehouseImg = findViewById(R.id.warehouseImg);
        warehouseTV = findViewById(R.id.warehouseTV);
        productNameTV = findViewById(R.id.productNameTV);
        sizeTextView = findViewById(R.id.sizeTextView);
        divider = findViewById(R.id.line);
        numberLayout = findViewById(R.id.numberLayout);
        noTextView = findViewById(R.id.noTextView);
        descriptionWeb = findViewById(R.id.descriptionWeb);
        verifyCertBtn = findViewById(R.id.verifyCertBtn);

        leftTabTV = findViewById(R.id.leftTabTV);
        rightTabTV = findViewById(R.id.rightTabTV);
        operateTV = findViewById(R.id.operateTV);
    }

    private void observeViewModel() {
        // The ViewModelProvider is scoped to this activity, so observers registered here stay tied
        // to its lifecycle and stop when it is destroyed.
        viewModel = new ViewModelProvider(this).get(WalletProductViewModel.class);

        viewModel.getSkcNftDetail().observe(this, this::onProductDetailResult);
        viewModel.getSellResult().observe(this, this::onSellResult);
        viewModel.getChangePriceResult().observe(this, this::onChangePriceResult);
        viewModel.getCancelResult().observe(this, this::onCancelOrderResult);
    }

    /**
     * Only SUCCESS and FAILED are handled; other statuses, such as an in-progress one if the
     * Resource type has it, change nothing. On success the detail is stored before rendering,
     * because the click handlers read productDetail.
     */
    private void onProductDetailResult(Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                productDetail = (SkcNftProDtl) resource.data;
                renderProductDetail();
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * The sell, change-price and cancel handlers below follow one pattern: success shows a message
     * dialog under the tag "messageFrm", failure toasts the server message.
     */
    private void onSellResult(Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                MessageDialogFragment.createWithResId(R.string.prompt_success_sell)
                        .show(getSupportFragmentManager(), "messageFrm");
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void onChangePriceResult(Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                MessageDialogFragment.createWithResId(R.string.prompt_success_change_sell)
                        .show(getSupportFragmentManager(), "messageFrm");
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void onCancelOrderResult(Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                MessageDialogFragment.createWithResId(R.string.prompt_success_cancel_order)
                        .show(getSupportFragmentManager(), "messageFrm");
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void setClickListeners() {
        backImageView.setOnClickListener(this);
        productImageView.setOnClickListener(this);
        verifyCertBtn.setOnClickListener(this);
        leftTabTV.setOnClickListener(this);
        rightTabTV.setOnClickListener(this);
        operateTV.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void renderProductDetail() {
        // The operate button depends on ownership. An owned product in custody ("Y") offers Send
        // only when canSend is 1. A product owned but not in custody hides it. For others,
        // claimOwnershipStatus "1" gives an active claim button, "2" shows the same label
        // disabled, and anything else hides it.
        if ("1".equals(productDetail.getMy())) {
            if ("Y".equals(productDetail.getCustody())) {
                isClaimMode = false;

                operateTV.setText(R.string.send);
                operateTV.setEnabled(true);
                operateTV.setVisibility(View.VISIBLE);

                // Visibility is set again here, so the earlier VISIBLE only holds when canSend is
                // 1.
                if (productDetail.getCanSend() == 1) {
                    operateTV.setVisibility(View.VISIBLE);
                } else {
                    operateTV.setVisibility(View.GONE);
                }
            } else {
                operateTV.setVisibility(View.GONE);
            }
        } else {
            String claimOwnershipStatus = productDetail.getClaimOwnershipStatus();
            String claimOwnershipShow = productDetail.getClaimOwnershipShow();
            switch (claimOwnershipStatus) {
                case "1":
                    isClaimMode = true;

                    operateTV.setText(claimOwnershipShow);
                    operateTV.setEnabled(true);
                    operateTV.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    operateTV.setText(claimOwnershipShow);
                    operateTV.setEnabled(false);
                    operateTV.setVisibility(View.VISIBLE);
                    break;
                default:
                    operateTV.setVisibility(View.GONE);
            }
        }

        // The tabs are shown only for custodied products the user owns, and hidden otherwise.
        if ("Y".equals(productDetail.getCustody())) {
            if ("1".equals(productDetail.getMy())) {
                leftTabTV.setVisibility(View.VISIBLE);
                rightTabTV.setVisibility(View.VISIBLE);
                // While the product is listed ("onsale"), the tabs mean cancel and reprice.
                // Otherwise they mean redeem and sell, and saleStatus records which pair is
                // showing for onClick.
                if ("onsale".equals(productDetail.getRecStatus())) {
                    leftTabTV.setText(R.string.cancel_order);
                    rightTabTV.setText(R.string.price_adjustment);

                    saleStatus = "On Sale";
                } else {
                    leftTabTV.setText(R.string.redeem);
                    rightTabTV.setText(R.string.sell);

                    saleStatus = "Owned";
                }
            } else {
                leftTabTV.setVisibility(View.GONE);
                rightTabTV.setVisibility(View.GONE);
            }
        } else {
            leftTabTV.setVisibility(View.GONE);
            rightTabTV.setVisibility(View.GONE);
        }

        // Glide loads each image asynchronously into its view, so the text fields below are filled
        // before the pictures appear.
        final String cover = productDetail.getCover();
        Glide.with(this)
                .load(cover)
                .into(productImageView);

        final String brand = productDetail.getBrand();
        // Missing brand, owner and warehouse names show "N/A", while missing name and size show an
        // empty string.
        brandTextView.setText(TextUtils.isEmpty(brand) ? "N/A" : brand);
        final String brandLogo = productDetail.getBrandLogo();
        Glide.with(this)
                .load(brandLogo)
                .into(brandImageView);

        final String owned = productDetail.getOwned();
        ownerTextView.setText(TextUtils.isEmpty(owned) ? "N/A" : owned);
        final String ownerPhoto = productDetail.getOwnerPhoto();
        Glide.with(this)
                .load(ownerPhoto)
                .into(ownerImageView);

        final String warehouse = productDetail.getWarehouse();
        warehouseTV.setText(TextUtils.isEmpty(warehouse) ? "N/A" : warehouse);
        final String warehousePhoto = productDetail.getWarehousePhoto();
        Glide.with(this)
                .load(warehousePhoto)
                .into(warehouseImg);

        final String productName = productDetail.getProductName();
        productNameTV.setText(TextUtils.isEmpty(productName) ? "" : productName);

        // The serial number appears as "serial/total", for example 12/500, and only when
        // showSerialNumber is "1". Its divider is hidden along with it.
        if ("1".equals(productDetail.getShowSerialNumber())) {
            final String number = productDetail.getSerialNumber() + "/" + productDetail.getTotalSupply();
            divider.setVisibility(View.VISIBLE);
            numberLayout.setVisibility(View.VISIBLE);
            noTextView.setText(number);
        } else {
            divider.setVisibility(View.GONE);
            numberLayout.setVisibility(View.GONE);
        }

        final String size = productDetail.getSize();
        sizeTextView.setText(TextUtils.isEmpty(size) ? "" : size);

        final String details = productDetail.getDetails();
        // The description is HTML from the product detail, loaded with JavaScript enabled and no
        // base URL, and ScalingWebViewClient is attached to that WebView.
        descriptionWeb.getSettings().setJavaScriptEnabled(true);
        descriptionWeb.getSettings().setDefaultTextEncodingName("utf-8");
        descriptionWeb.setWebViewClient(new ScalingWebViewClient(descriptionWeb));
        descriptionWeb.loadDataWithBaseURL(null, details, "text/html", "utf-8", null);

        // Placed last so that, when nobody is logged in, it overrides whatever the ownership
        // branches chose. onClick then sends the tap to the login screen.
        if (currentUser == null) {
            operateTV.setText(R.string.claim_ownership);
            operateTV.setEnabled(true);
            operateTV.setVisibility(View.VISIBLE);
        }
    }

    //密码验证回调
    @Override
    protected void onPaymentSuccess() {
        // Reports RESULT_OK to the caller and closes this screen.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onPaymentResult(int paymentType, String pwd) {
        // Maps the pending payment type to a request: 4112 lists the product using its id, 4113
        // changes the price and 4114 cancels the sale, both using the sale id. Each passes the
        // entered password. Unknown types are ignored.
        switch (paymentType) {
            case 4112:
                viewModel.sellProduct(productDetail.getId(), saleCurrency, salePrice, pwd);
                break;
            case 4113:
                viewModel.changePrice(productDetail.getSaleId(), saleCurrency, salePrice, pwd);
                break;
            case 4114:
                viewModel.cancelOrder(productDetail.getSaleId(), pwd);
                break;
            default:
                break;
        }
    }

    /**
     * Currency and price are kept in fields so that onPaymentResult can send them once the
     * password dialog returns.
     */
    public void startPayment(String currency, String price) {
        saleCurrency = currency;
        salePrice = price;

        // The type follows the current tab pair: a listed product gets a price change (4113),
        // otherwise a new listing (4112). This requires renderProductDetail to have set
        // saleStatus.
        payType = saleStatus.equals("On Sale") ? 4113 : 4112;

        // A transaction password stored on the saved user means the password dialog can open at
        // once. Without one, the user first goes to SetPasswordAty, and the 261 result reopens the
        // dialog with the remembered payType.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getTractionPassword())) {
            PaymentPwdDialogFragment.newInstance(payType)
                    .show(getSupportFragmentManager(), "paymentFrm");
        } else {
            startActivityForResult(new Intent(this, SetPasswordAty.class).putExtra("type", 4098), 261);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for login (257), profile (259) and claim (263) fall to the default branch.
        // onResume runs when this activity comes back, re-reads the user and reloads the detail
        // anyway.
        switch (requestCode) {
            case 261:
                if (resultCode == RESULT_OK) {
                    // Checked again because the user may return with RESULT_OK while no password
                    // is stored. The dialog only opens when one is now present.
                    if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getTractionPassword())) {
                        PaymentPwdDialogFragment.newInstance(payType)
                                .show(getSupportFragmentManager(), "paymentFrm");
                    }
                }
                break;
            case 4115:
                // After the redeem screen closes, the detail is reloaded whatever its result code.
                viewModel.loadNftDetail(lookupType, lookupValue);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps arriving before ClickThrottle's interval has passed are dropped, so a double tap
        // cannot open two dialogs or start two activities.
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }

        if (v.getId() == R.id.backImg) {
            onBackPressed();
        } else if (v.getId() == R.id.productPic && productDetail != null) {
            BigPictureDialogFragment.createWithCover(productDetail.getCover())
                    .show(getSupportFragmentManager(), "bigPictureFrm");
        } else if (v.getId() == R.id.verifyCertBtn && productDetail != null) {
            startActivity(new Intent(this, VerifyCertActivity.class).putExtra("productDetail", productDetail));
        } else if (v.getId() == R.id.leftTabTV) {
            if (saleStatus.equals("On Sale")) {
                // Cancelling needs no price, so it goes straight to the password dialog with 4114.
                // If no password is set yet, payType is stored first so that the 261 result
                // reopens the dialog as a cancel.
                if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getTractionPassword())) {
                    PaymentPwdDialogFragment.newInstance(4114)
                            .show(getSupportFragmentManager(), "paymentFrm");
                } else {
                    payType = 4114;
                    startActivityForResult(new Intent(this, SetPasswordAty.class).putExtra("type", 4098), 261);
                }
            } else {
                // Redeeming opens RedeemActivity only when canDelivery is "1"; otherwise a dialog
                // shows the delivery time. Request 4115 makes onActivityResult reload the detail
                // afterwards.
                if ("1".equals(productDetail.getCanDelivery())) {
                    startActivityForResult(new Intent(this, RedeemActivity.class).putExtra("productDetail", productDetail), 4115);
                } else {
                    TimeInfoDialog.newInstance(productDetail.getDeliveryTime())
                            .show(getSupportFragmentManager(), "redeemFragment");
                }
            }
        } else if (v.getId() == R.id.rightTabTV) {
            DialogFragment fragment;
            // When the product is listed, the price dialog is prefilled with its current sale
            // currency and retail price. Otherwise it opens empty for a new listing.
            if (saleStatus.equals("On Sale")) {
                String symbol = productDetail.getSaleCurrency();
                String amount = productDetail.getSaleRetailPrice();
                fragment = SellPriceDialogFragment.newInstanceWithPrice(saleStatus, symbol, amount);
            } else {
                fragment = SellPriceDialogFragment.newInstance(saleStatus);
            }
            fragment.show(getSupportFragmentManager(), "sellFragment");
        } else if (v.getId() == R.id.operateTV) {
            // The operate button runs three checks in order: not logged in opens the login screen,
            // no owner id prompts the profile screen, and only then do claim or send proceed.
            if (currentUser == null) {
                startActivityForResult(new Intent(this, LoginActivity.class), 257);
                return;
            }

            if (TextUtils.isEmpty(ownerId)) {
                Toast.makeText(this, R.string.prompt_set_owner_id, Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(this, UserProfileActivity.class), 259);
                return;
            }

            if (isClaimMode) {
                startActivityForResult(new Intent(this, ClaimOwnershipAty.class).putExtra("productDetail", productDetail), 263);
            } else {
                // Sending uses plain startActivity, so this activity receives no result; the next
                // onResume reload refreshes the detail.
                startActivity(new Intent(this, SendActivity.class).putExtra("productDetail", productDetail));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before listeners and grid sizing, which dereference them. Observers are
        // registered before onResume triggers the first load.
        StatusBarUtils.setTransparentBarsWithIcons(this, true);
        setContentView(R.layout.scan_product_activity);
        kvStore = MMKV.defaultMMKV();
        bindViews();
        setClickListeners();
        setGridLayout();
        observeViewModel();

        final Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to look up, so the screen closes at once.
        if (bundle == null) {
            onBackPressed();
            return;
        }
        // If neither key is present, lookupType and lookupValue stay null and are passed to
        // loadNftDetail as they are.
        if (bundle.containsKey("id")) {
            lookupType = "id";
            lookupValue = bundle.getString("id");
        } else if (bundle.containsKey("nfcUid")) {
            lookupType = "nfcUid";
            lookupValue = bundle.getString("nfcUid");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so that a login or profile change made in another screen takes
        // effect. ownerId keeps its old value when the user is null.
        currentUser = kvStore.decodeParcelable("user_info", UserInfo.class);
        if (currentUser != null) {
            ownerId = currentUser.getOwnerId();
        }
        // Reloads on every resume, so returning from login, claim or send shows fresh state. Each
        // result passes through onProductDetailResult and re-renders the whole screen.
        viewModel.loadNftDetail(lookupType, lookupValue);
    }
}
