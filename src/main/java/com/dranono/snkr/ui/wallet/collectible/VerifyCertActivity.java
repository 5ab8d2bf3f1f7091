/*
 * Certificate screen for a collectible. It reads the product detail from the launching intent and
 * shows the verification outcome, the owner, creator and verifier with their photos, the product
 * data, both mint times and the mint transaction ID, which the user can copy. onCreate binds views
 * and listeners and sizes the three portrait frames, then calls bindProductDetail, which writes
 * every field. transactionId is set there and read later by the copy button.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.SkcNftProDtl;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.util.StatusBarUtils;
import app.log.AppLog;

public class VerifyCertActivity extends AppCompatActivity
        implements View.OnClickListener {

    private AppCompatImageView backImage;

    private AppCompatTextView verificationResultText;
    private AppCompatTextView verificationUidText;
    private AppCompatTextView verificationInfoText;

    private FrameLayout ownerImageLayout;
    private AppCompatImageView ownerImage;
    private AppCompatTextView ownerText;
    private FrameLayout creatorImageLayout;
    private AppCompatImageView creatorImage;
    private AppCompatTextView creatorText;
    private FrameLayout verifierImageLayout;
    private AppCompatImageView verifierImage;
    private AppCompatTextView verifierText;

    private AppCompatImageView productImage;
    private AppCompatTextView brandText;
    private AppCompatTextView serialNumberText;
    private AppCompatTextView productUidLabel;
    private AppCompatTextView productUidText;
    private AppCompatTextView globalTimeText;
    private AppCompatTextView beijingTimeText;
    private AppCompatTextView transactionIdText;
    private AppCompatImageView copyImage;

    private SkcNftProDtl productDetail;

    /**
     * Mint transaction ID set by bindProductDetail and put on the clipboard by onClick.
     */
    private String transactionId;

    private void bindViews() {

        backImage = findViewById(R.id.backImg);

        verificationResultText = findViewById(R.id.verificationResultTV);
        verificationUidText = findViewById(R.id.verificationUIDTV);
        verificationInfoText = findViewById(R.id.verificationInfoTV);

        ownerImageLayout = findViewById(R.id.ownerImgLayout);
        ownerImage = findViewById(R.id.ownerImg);
        ownerText = findViewById(R.id.ownerTV);

        creatorImageLayout = findViewById(R.id.creatorImgLayout);
        creatorImage = findViewById(R.id.creatorImg);
        creatorText = findViewById(R.id.creatorTV);

        verifierImageLayout = findViewById(R.id.verifierImgLayout);
        verifierImage = findViewById(R.id.verifierImg);
        verifierText = findViewById(R.id.verifierTV);

        productImage = findViewById(R.id.productPic);
        brandText = findViewById(R.id.brandName);
        serialNumberText = findViewById(R.id.noTextView);
        productUidLabel = findViewById(R.id.productUIdLabel);
        productUidText = findViewById(R.id.productUId);
        globalTimeText = findViewById(R.id.globalTimeTV);
        beijingTimeText = findViewById(R.id.beijingTimeTV);
        transactionIdText = findViewById(R.id.transactionIdTV);
        copyImage = findViewById(R.id.copyImg);
    }

    private void setListeners() {

        backImage.setOnClickListener(this);
        copyImage.setOnClickListener(this);
    }

    private void bindProductDetail(SkcNftProDtl productDetail) {

        String verificationResult = productDetail.getVerifyResult();
        // "1" shows passed with passed icons, and "2" shows failed with failed icons beside the
        // same prompt texts. Any other value shows unable and hides both prompt lines.
        switch (verificationResult) {

            case "1": {

                verificationResultText.setText(R.string.verification_passed);

                verificationUidText.setText(R.string.prompt_verification_product_uid_passed);
                verificationUidText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_passed, 0, 0, 0);

                verificationInfoText.setText(R.string.prompt_verification_product_info_passed);
                verificationInfoText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_passed, 0, 0, 0);

                break;
            }

            case "2": {

                verificationResultText.setText(R.string.verification_failed);

                verificationUidText.setText(R.string.prompt_verification_product_uid_passed);
                verificationUidText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_failed, 0, 0, 0);

                verificationInfoText.setText(R.string.prompt_verification_product_info_passed);
                verificationInfoText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_failed, 0, 0, 0);

                break;
            }

            default: {

                verificationResultText.setText(R.string.verification_unable);
                verificationUidText.setVisibility(View.INVISIBLE);
                verificationInfoText.setVisibility(View.INVISIBLE);
            }
        }

        // Owner, creator and verifier fall back to "N/A" when empty; their photos are loaded
        // through Glide whatever the URL holds.
        String owner = productDetail.getOwned();
        ownerText.setText(TextUtils.isEmpty(owner) ? "N/A" : owner);

        String ownerImageUrl = productDetail.getOwnerPhoto();
        Glide.with(this)
                .load(ownerImageUrl)
                .into(ownerImage);

        String creator = productDetail.getCreator();
        creatorText.setText(TextUtils.isEmpty(creator) ? "N/A" : creator);

        String creatorImageUrl = productDetail.getCreatorPhoto();
        Glide.with(this)
                .load(creatorImageUrl)
                .into(creatorImage);

        String verifier = productDetail.getVerifier();
        AppLog.log("verifier = " + verifier);
        verifierText.setText(TextUtils.isEmpty(verifier) ? "N/A" : verifier);

        String verifierImageUrl = productDetail.getVerifierPhoto();
        Glide.with(this)
                .load(verifierImageUrl)
                .into(verifierImage);

        String productImageUrl = productDetail.getCover();
        Glide.with(this)
                .load(productImageUrl)
                .into(productImage);

        // Brand and product name are joined by " x "; for example, brand A and name B give "A x
        // B".
        String brandName = productDetail.getBrand() + " x " + productDetail.getProductName();
        brandText.setText(TextUtils.isEmpty(brandName) ? "" : brandName);

        String showSerialNumber = productDetail.getShowSerialNumber();
        // The serial number is shown only when showSerialNumber is "1"; for example, serial 7
        // shows "No.7". Otherwise the view is removed from the layout.
        if ("1".equals(showSerialNumber)) {

            String serial = "No." + productDetail.getSerialNumber();
            serialNumberText.setVisibility(View.VISIBLE);
            serialNumberText.setText(serial);

        } else {

            serialNumberText.setVisibility(View.GONE);
        }

        // Label and value are shown or removed together, depending only on whether the NFC UID is
        // non-empty.
        String productUid = productDetail.getNfcUid();
        if (!TextUtils.isEmpty(productUid)) {

            productUidLabel.setVisibility(View.VISIBLE);
            productUidText.setVisibility(View.VISIBLE);
            productUidText.setText(productUid);

        } else {

            productUidLabel.setVisibility(View.GONE);
            productUidText.setVisibility(View.GONE);
        }

        // Both mint times are shown as given, with fixed suffixes added: getMintTimeBSC is
        // labelled UTC and getMintTime UTC+8; neither is converted.
        String globalTime = productDetail.getMintTimeBSC() + " UTC";
        globalTimeText.setText(globalTime);

        String beijingTime = productDetail.getMintTime() + " UTC+8";
        beijingTimeText.setText(beijingTime);

        transactionId = productDetail.getMintTxId();
        transactionIdText.setText(TextUtils.isEmpty(transactionId) ? "" : transactionId);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.backImg) {

            onBackPressed();

        } else if (view.getId() == R.id.copyImg) {

            // Copies transactionId as plain text with no label, then confirms with a toast.
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, transactionId);
            clipboardManager.setPrimaryClip(clipData);

            Toast.makeText(this, R.string.prompt_copy_success, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTransparentBarsWithIcons(this, true);
        setContentView(R.layout.verification_certificate_activity);

        MMKV mmkv = MMKV.defaultMMKV();

        bindViews();
        setListeners();

        // Each portrait frame is a square a third of the MMKV screen width after twenty paddings
        // are taken off. For example, 1080 px with 12 px padding gives (1080 - 240) / 3 = 280 px;
        // the padding is also used as top and bottom margin and as inner padding.
        int screenWidth = mmkv.decodeInt("screen_width");
        int padding = getResources().getDimensionPixelSize(R.dimen.product_grid_spacing);
        int viewWidth = (screenWidth - 10 * 2 * padding) / 3;
        // One LayoutParams object is shared by all three frames, so changing it changes all of
        // them.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(viewWidth, viewWidth);
        itemLayoutParams.topMargin = padding;
        itemLayoutParams.bottomMargin = padding;

        ownerImageLayout.setLayoutParams(itemLayoutParams);
        ownerImageLayout.setPadding(padding, padding, padding, padding);

        creatorImageLayout.setLayoutParams(itemLayoutParams);
        creatorImageLayout.setPadding(padding, padding, padding, padding);

        verifierImageLayout.setLayoutParams(itemLayoutParams);
        verifierImageLayout.setPadding(padding, padding, padding, padding);

        // Missing extras close the screen before any product data is bound.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {

            onBackPressed();
            return;
        }

        productDetail = bundle.getParcelable("productDetail");
        bindProductDetail(productDetail);
    }
}
