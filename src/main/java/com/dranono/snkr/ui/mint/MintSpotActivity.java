/*
 * Collects NFC tags for one product and mints them as a batch once a payment password is given.
 * Tapping scan fetches a key from the view model, and scanning turns on only after the key
 * arrives. Tags then reach onNewIntent through foreground dispatch. Each readable, new tag goes
 * through two server checks, verify and then not-minted, which are chained through the observers.
 * currentCode and currentSign hold the tag being checked. A tag that passes both checks is listed
 * and enables the next button, which asks for the password. A successful mint clears the batch.
 */
package com.dranono.snkr.ui.mint;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.application.RealyApplication;
import com.dranono.snkr.entity.MintProduct;
import com.dranono.snkr.entity.NfcKey;
import com.dranono.snkr.ui.common.AbsPaymentPwdAty;
import com.dranono.snkr.ui.common.MessageDialogFragment;
import com.dranono.snkr.ui.common.PaymentPwdDialogFragment;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.util.NfcTagReader;
import app.util.StatusBarUtils;
import app.viewmodel2.NfcViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads NFC tags one at a time and collects the accepted tag UIDs. Once the payment password is
 * entered, the whole batch is minted.
 */
public class MintSpotActivity extends AbsPaymentPwdAty implements View.OnClickListener {
    private final List<String> picUrls = new ArrayList<>();
    private NfcViewModel viewModel;
    private AppCompatImageView backImg;
    private AppCompatImageView closeImg;
    private AppCompatTextView scanText;
    private AppCompatImageView productPic;
    private AppCompatTextView scannedNumText;
    private LinearLayout scannedLayout;
    private AppCompatTextView nextText;
    private MintProduct product;
    private NfcAdapter nfcAdapter;
    private PendingIntent nfcPendingIntent;
    private boolean nfcSupported;
    /**
     * Null until startScan first runs. Every entry has passed both server checks, and duplicates
     * are refused before verification.
     */
    private List<String> scannedCodes; // 已扫描的铸造ID列表
    private NfcKey nfcKey; // nfc key & prack
    /**
     * True only from the arrival of a key until back, close or onStop. onNewIntent ignores tags
     * while it is false.
     */
    private boolean scanning;
    /**
     * The tag under check, set in onNewIntent and read when the verify and not-minted results
     * arrive. A newer tag read before those results replaces both values.
     */
    private String currentCode, currentSign;
    private String skuCode;

    /**
     * Makes the picture a square of the stored screen width minus one margin, with that margin
     * above and below. A width of 1080 and a margin of 40 give a 1040 by 1040 picture.
     */
    private void adjustProductPicSize() {
        int screenWidth = MMKV.defaultMMKV().decodeInt("screen_width");
        int margin = getResources().getDimensionPixelSize(R.dimen.market_size_padding);
        screenWidth = screenWidth - margin;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = margin;
        params.bottomMargin = margin;
        productPic.setLayoutParams(params);
    }

    private void initViews() {
        backImg = findViewById(R.id.backImg);
        closeImg = findViewById(R.id.closeImg);
        productPic = findViewById(R.id.productPic);
        scannedNumText = findViewById(R.id.scannedNumTV);
        scannedLayout = findViewById(R.id.scannedLayout);
        scanText = findViewById(R.id.scanTxtView);
        nextText = findViewById(R.id.nextTxtView);
    }

    /**
     * nfcSupported stays false when the device has no NFC adapter, and startScan then stops with a
     * message.
     */
    private void initNfc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            nfcSupported = true;
            // The pending intent targets this same activity with FLAG_ACTIVITY_SINGLE_TOP, so tags
            // arrive as onNewIntent calls on the existing instance and no new one is started.
            nfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(NfcViewModel.class);
        viewModel.getNfcKey().observe(this, this::onNfcKeyResult);
        viewModel.getVerifyResult().observe(this, this::onVerifyResult);
        viewModel.getNotMintedResult().observe(this, this::onNotMintedResult);
        viewModel.getBindPicturesResult().observe(this, this::onMintResult);
    }

    /**
     * A received key switches scanning on. No tag can be read before this, because onNewIntent
     * needs the key's password, brand URLs and prack.
     */
    private void onNfcKeyResult(Resource<NfcKey> resource) {
        switch (resource.status) {
            case SUCCESS:
                nfcKey = resource.data;
                scanning = true;
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A verified tag goes straight to the not-minted check with the same code and sign.
     */
    private void onVerifyResult(Resource<Object> resource) {
        switch (resource.status) {
            case SUCCESS:
                viewModel.checkNotMinted(currentCode, currentSign);
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a centered label for the accepted UID, records the UID and updates the count. The next
     * button is colored and enabled on the first accepted tag only.
     */
    private void onNotMintedResult(Resource<Object> resource) {
        switch (resource.status) {
            case SUCCESS:
                AppCompatTextView text = new AppCompatTextView(this);
                text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                text.setGravity(Gravity.CENTER_HORIZONTAL);
                text.setText(currentCode);
                scannedLayout.addView(text);
                scannedCodes.add(currentCode);
                scannedNumText.setText(String.valueOf(scannedCodes.size()));
                if (!nextText.isEnabled()) {
                    nextText.setBackgroundColor(getResources().getColor(R.color.btn_red));
                    nextText.setEnabled(true);
                }
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After a successful mint, the batch, its labels and the count are reset and the next button
     * is disabled again. Scanning stays on for a new batch.
     */
    private void onMintResult(Resource<Object> resource) {
        switch (resource.status) {
            case SUCCESS:
                MessageDialogFragment.createWithResId(R.string.prompt_mint_success).show(getSupportFragmentManager(), "messageFrm");
                scannedCodes.clear();
                scannedLayout.removeAllViews();
                scannedNumText.setText("0");
                nextText.setBackgroundColor(getResources().getColor(R.color.btn_red_disable));
                nextText.setEnabled(false);
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
        }
    }

    private void setListeners() {
        backImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        scanText.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    private void loadCover() {
        Glide.with(this).load(product.getCover()).into(productPic);
    }

    @Override
    protected void onPaymentSuccess() {
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onPaymentResult(int requestCode, String password) {
        // Mints every scanned code with the entered password. The request code is not used.
        viewModel.bindPictures(scannedCodes, picUrls, skuCode, password);
    }

    /**
     * Needs an NFC adapter. The code list is created only once, so later scans keep adding to the
     * batch, and then the key is requested; its arrival starts scanning.
     */
    public void startScan() {
        if (!nfcSupported) {
            Toast.makeText(this, R.string.prompt_nfc_not_support, Toast.LENGTH_SHORT).show();
            return;
        }
        if (scannedCodes == null) scannedCodes = new ArrayList<>();
        // 取钥匙
        viewModel.loadNfcKey();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            scanning = false;
            onBackPressed();
        } else if (v.getId() == R.id.closeImg) {
            // Unlike back, close reports RESULT_OK to the caller before leaving.
            scanning = false;
            setResult(RESULT_OK);
            onBackPressed();
        } else if (v.getId() == R.id.scanTxtView) {
            // A tap while scanning is already on only repeats the prompt, which shows on every
            // tap.
            if (!scanning) startScan();
            Toast.makeText(this, R.string.read_nfc, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.nextTxtView) {
            // Opens the password dialog with request code 0, which onPaymentResult ignores.
            PaymentPwdDialogFragment.newInstance(0).show(getSupportFragmentManager(), "mintPayment");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentBarsWithIcons(this, true);
        setContentView(R.layout.mint_spot_activity);
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen backs out before the views, NFC or the view model are set up.
        if (bundle == null) {
            onBackPressed();
            return;
        }
        skuCode = bundle.getString("skuCode");
        product = bundle.getParcelable("product");
        initViews();
        setListeners();
        initNfc();
        initViewModel();
        adjustProductPicSize();
        scannedNumText.setText("0");
        loadCover();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (scanning) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                // The result falls into three cases. Null or empty means the read failed. The
                // literal error shows the nfc_ver_fake message built from application strings and
                // stops. Any other value is used as the sign, paired with the tag UID.
                String sign = NfcTagReader.readMifareData(tag, nfcKey.getPassword(), nfcKey.getBrandUrls(), nfcKey.getPrack());
                if (sign == null) {
                    Toast.makeText(this, R.string.check_failed, Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(sign)) {
                    if (sign.equals("error")) {
                        Toast.makeText(RealyApplication.getInstance() , RealyApplication.getInstance().getString(R.string.nfc_ver_fake) + " " + RealyApplication.getInstance().getString(R.string.app_name) + " " + RealyApplication.getInstance().getString(R.string.nfc_ver_fake_suffix), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String code = NfcTagReader.getTagUid(tag);
                    currentCode = code;
                    currentSign = sign;
                    // A UID already in the batch is refused on the device, with no server call.
                    if (!scannedCodes.contains(code)) viewModel.verifyTag(code, sign);
                    else Toast.makeText(this, R.string.check_scanned, Toast.LENGTH_SHORT).show();
                } else Toast.makeText(this, R.string.check_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null for both the filters and the tech lists makes this activity receive every
        // tag while it is in the foreground.
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, null, null);
    }

    @Override
    public void onPause() {
        // Tags go back to the system while the screen is not in the foreground; onResume
        // enables the dispatch again.
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Scanning turns off when the screen is hidden, so coming back needs another tap on scan,
        // which fetches the key again.
        scanning = false;
    }
}
