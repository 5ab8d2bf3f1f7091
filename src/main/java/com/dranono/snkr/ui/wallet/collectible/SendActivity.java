/*
 * Screen for sending a collectible: it shows the product from the launching intent, lets the user
 * name a recipient by owner ID or wallet address (typed or scanned from a QR code), requests a
 * verification code and submits the send. onCreate must run initData, bindViews, setListeners,
 * bindProductInfo and observeData in that order, because each uses fields set by the ones before
 * it. Requests go through the two view models, and their LiveData results arrive in the on…Result
 * methods; the owner-ID and address lookups fill each other's fields. The searchEnabled flag keeps
 * text the screen writes itself from starting a new owner search.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.AddressReviewInfo;
import com.dranono.snkr.entity.OwnerIdByAddressInfo;
import com.dranono.snkr.entity.QueryReviewInfo;
import com.dranono.snkr.entity.SkcNftProDtl;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.entity.VerifyCode;
import com.dranono.snkr.ui.common.AbsCountDownActivity;
import com.dranono.snkr.ui.common.MessageDialogFragment;
import com.dranono.snkr.ui.wallet.tokens.ScanQrCodeAty;
import com.dranono.snkr.widget.LoadingDialog;
import com.dranono.snkr.widget.OwnerIdPopupWindow;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.util.StatusBarUtils;
import app.util.HexUtils;
import app.viewmodel2.VerifyCodeViewModel;
import app.viewmodel2.ReviewViewModel;

public class SendActivity extends AbsCountDownActivity implements View.OnClickListener, TextWatcher, OwnerIdPopupWindow.OnOwnerIdSelectedListener {
    private AppCompatImageView backImage;
    private AppCompatTextView titleText;
    private AppCompatImageView productImage;
    private AppCompatTextView productNameText;
    private AppCompatTextView productNumText;
    private AppCompatEditText ownerIdEdit;
    private AppCompatEditText addressEdit;
    private AppCompatImageView scanQrCodeImage;
    private AppCompatTextView sendVerCodeText;
    private AppCompatEditText verifyCodeEdit;
    private AppCompatTextView getCodeText;
    private AppCompatEditText notesEdit;
    private AppCompatButton sendButton;

    /**
     * Product being sent, read from the "productDetail" intent extra; its id goes into the send
     * request and its fields fill the header.
     */
    private SkcNftProDtl productDetail;

    private ReviewViewModel sendViewModel;
    private VerifyCodeViewModel verifyCodeViewModel;

    /**
     * Logged-in user decoded from MMKV under "user_info"; its username is shown as the code
     * recipient and, with the area code, is used to request the verification code.
     */
    private UserInfo currentUser;
    /**
     * Token from the last successful verification-code request; it stays null until one succeeds
     * and is passed as-is to sendNft.
     */
    private String verifyToken;

    /**
     * A new dialog is created on each send tap; onSendResult dismisses it.
     */
    private LoadingDialog loadingDialog;
    private OwnerIdPopupWindow ownerIdPopup;

    /**
     * When false, the next owner-ID change of four or more characters is skipped instead of
     * searched, and the flag goes back to true. A name shorter than four characters leaves it
     * false, so the user's next edit that reaches four characters is skipped as well.
     */
    private boolean searchEnabled = true;

    /**
     * Fills the product header: brand and name joined by two spaces, then the size line, which
     * adds serial number and total supply only when showSerialNumber is "1". For example, size 42,
     * serial 7 and supply 100 give the size label, "#42", three spaces, the no label and "7/100".
     */
    @SuppressLint("SetTextI18n")
    private void bindProductInfo() {

        // The popup must exist before any owner search result arrives, because
        // onOwnerIdSearchResult fills and shows it.
        ownerIdPopup = new OwnerIdPopupWindow(this);
        ownerIdPopup.setOnOwnerIdSelectedListener(this);

        Glide.with(this)
                .load(productDetail.getCover())
                .into(productImage);

        productNameText.setText(productDetail.getBrand() + "  " + productDetail.getProductName());

        if ("1".equals(productDetail.getShowSerialNumber())) {

            productNumText.setText(getString(R.string.size_label) + "#" + productDetail.getSize()
                    + "   " + getString(R.string.no) + productDetail.getSerialNumber() + "/" + productDetail.getTotalSupply());

        } else {

            productNumText.setText(getString(R.string.size_label) + "#" + productDetail.getSize());
        }

        sendVerCodeText.setText(currentUser.getUsername());
    }

    /**
     * Called by the base countdown when it ends; returns the get-code text to its idle label and
     * colour and makes it clickable again so another code can be requested.
     */
    @Override
    protected void onCountDownFinish() {

        getCodeText.setText(R.string.get_verify_code);
        getCodeText.setTextColor(getResources().getColor(R.color.black));
        getCodeText.setEnabled(true);
    }

    /**
     * Receives each remaining-time string from the base countdown and shows it in place of the
     * get-code label.
     */
    @Override
    protected void showCountDownText(String time) {

        getCodeText.setText(time);
    }

    /**
     * Must run before setListeners and bindProductInfo, which use these views.
     */
    protected void bindViews() {
        backImage = findViewById(R.id.backImg);
        titleText = findViewById(R.id.titleTV);

        productImage = findViewById(R.id.productIV);
        productNameText = findViewById(R.id.productNameTV);
        productNumText = findViewById(R.id.product_num);

        ownerIdEdit = findViewById(R.id.ownerIDET);
        addressEdit = findViewById(R.id.addressET);
        scanQrCodeImage = findViewById(R.id.scanQrCodeIV);
        notesEdit = findViewById(R.id.notesET);

        sendVerCodeText = findViewById(R.id.sendVerCodeTV);
        verifyCodeEdit = findViewById(R.id.verifyCodeET);
        getCodeText = findViewById(R.id.getCodeTV);

        sendButton = findViewById(R.id.sendBtn);
    }

    /**
     * Starts the address lookup; the result comes back through getAddressReview to
     * onAddressResult, which writes the address field.
     */
    public void queryAddressByOwnerId(String ownerId, String coinType) {

        sendViewModel.loadAddressReview(ownerId, coinType);
    }

    @Override
    public void onOwnerIdSelected(String name) {

        // When a name is selected from the dropdown list, we have to stop any further querying.
        searchEnabled = false;
        ownerIdEdit.setText(name);

        // The coin type is fixed to "BSC", the same as on the QR-scan path.
        queryAddressByOwnerId(name, "BSC");
    }

    /**
     * The result comes back to onOwnerIdResult, which fills the owner-ID field with the search
     * suppressed.
     */
    public void queryOwnerIdByAddress(String coinType, String address) {

        sendViewModel.loadOwnerId(coinType, address);
    }

    /**
     * The activity itself watches the owner-ID field, for both the search and the button state.
     * The other three fields only refresh the send button, even though notes do not affect whether
     * it is enabled.
     */
    protected void setListeners() {

        backImage.setOnClickListener(this);
        scanQrCodeImage.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);

        ownerIdEdit.addTextChangedListener(this);

        addressEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        notesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 262 is the request code of the QR code scanner
        if (requestCode == 262 && data != null) {

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            // A result_type of 1 means the scanner returned text. Any other value, including a
            // missing key, which getInt reads as 0, shows the no-QR-info toast.
            final int resultType = bundle.getInt("result_type");
            if (resultType == 1) {

                final String qrCode = bundle.getString("result_string");
                // Setting the text also runs the address watcher, so the send button state is
                // refreshed before the owner-ID lookup.
                addressEdit.setText(qrCode);
                queryOwnerIdByAddress("BSC", qrCode);

            } else {

                Toast.makeText(this, R.string.prompt_no_qr_code_info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.backImg) {

            onBackPressed();

        } else if (view.getId() == R.id.scanQrCodeIV) {

            // Before Android M, permissions are granted at install, so the scanner starts at once;
            // from M on, camera permission is checked at run time and requested with code 3 if
            // missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (hasPermission(Manifest.permission.CAMERA)) {

                    startActivityForResult(new Intent(this, ScanQrCodeAty.class), 262);

                } else {

                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 3);
                }

            } else {

                startActivityForResult(new Intent(this, ScanQrCodeAty.class), 262);
            }

        } else if (view.getId() == R.id.sendBtn) {

            // Only a hex-literal address passes; otherwise a toast is shown and nothing is sent.
            // Owner ID, notes and code are sent trimmed but are not checked here.
            if (!HexUtils.isHexLiteral(addressEdit.getText().toString().trim())) {

                Toast.makeText(this, R.string.please_input_correct_address, Toast.LENGTH_SHORT).show();
                return;
            }

            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();

            sendViewModel.sendNft(productDetail.getId(), ownerIdEdit.getText().toString().trim(),
                    addressEdit.getText().toString().trim(), notesEdit.getText().toString().trim(),
                    verifyToken, verifyCodeEdit.getText().toString().trim());

        } else if (view.getId() == R.id.getCodeTV) {

            // The countdown starts before the request is made, so the label counts down whether or
            // not the request succeeds.
            bindCountDownView(getCodeText);

            startCountDown();
            verifyCodeViewModel.requestVerifyCode(currentUser.getUsername(), currentUser.getAreaCode());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTransparentBars(this);
        setContentView(R.layout.send_activity);

        // Data and view models first, then views, listeners, product binding and observers,
        // because each step reads fields the earlier ones set.
        initData();
        bindViews();
        setListeners();
        bindProductInfo();
        observeData();

        titleText.setText(R.string.send);
    }

    private void initData() {

        verifyCodeViewModel = new ViewModelProvider(this).get(VerifyCodeViewModel.class);
        sendViewModel = new ViewModelProvider(this).get(ReviewViewModel.class);
        // Without extras the screen is closed; otherwise productDetail comes from the extras and
        // the user from MMKV.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {

            onBackPressed();
            return;
        }

        productDetail = bundle.getParcelable("productDetail");
        currentUser = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
    }

    /**
     * Observers follow this activity's lifecycle, and each result stream has exactly one handler.
     */
    private void observeData() {

        sendViewModel.getSendResult().observe(this, this::onSendResult);
        sendViewModel.getAddressReview().observe(this, this::onAddressResult);
        sendViewModel.getOwnerInfo().observe(this, this::onOwnerIdResult);
        sendViewModel.getQueryReview().observe(this, this::onOwnerIdSearchResult);
        verifyCodeViewModel.getVerifyCode().observe(this, this::onVerifyCodeResult);
    }

    /**
     * Dismisses the loading dialog on every status. On success, the message dialog's OK closes the
     * screen; on failure, the server message is toasted and the user can tap send again.
     */
    private void onSendResult(Resource<?> response) {

        loadingDialog.dismiss();
        switch (response.status) {

            case SUCCESS:
                MessageDialogFragment dialog = MessageDialogFragment.createWithResId(R.string.send_succeed_content);
                dialog.show(getSupportFragmentManager(), "msgBottomFrm");
                dialog.setOkListener(this::onBackPressed);
                break;

            case FAILED:
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * Writing the address runs the address watcher, which refreshes the send button but starts no
     * owner lookup.
     */
    private void onAddressResult(Resource<AddressReviewInfo> response) {

        switch (response.status) {

            case SUCCESS:
                addressEdit.setText(response.data.getAddress());
                break;

            case FAILED:
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * searchEnabled is cleared before setText so the owner-ID watcher skips the search the new
     * text would otherwise start.
     */
    private void onOwnerIdResult(Resource<OwnerIdByAddressInfo> response) {

        switch (response.status) {

            case SUCCESS:
                searchEnabled = false;
                ownerIdEdit.setText(response.data.getOwnerId());
                break;

            case FAILED:
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * The dropdown opens under the owner-ID field only for a non-empty row list; picking a row
     * comes back through onOwnerIdSelected.
     */
    private void onOwnerIdSearchResult(Resource<QueryReviewInfo> response) {

        switch (response.status) {

            case SUCCESS:

                if (response.data.getRows().size() > 0) {

                    ownerIdPopup.setRows(response.data.getRows());
                    ownerIdPopup.showAsDropDown(ownerIdEdit);
                }
                break;

            case FAILED:
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    private void onVerifyCodeResult(Resource<VerifyCode> response) {

        // On success the token is stored and the toast names email when the username contains "@",
        // otherwise phone.
        switch (response.status) {

            case SUCCESS:

                // Kept for sendNft; a later success replaces it.
                verifyToken = response.data.getToken();

                // get verify code to phone or email
                Toast.makeText(this,
                        (currentUser.getUsername().contains("@") ?
                                R.string.prompt_verify_code_email : R.string.prompt_verify_code_phone),
                        Toast.LENGTH_SHORT).show();
                break;

            case FAILED:
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * True only when the permission is currently granted to this app.
     */
    private boolean hasPermission(String permission) {

        int result = ContextCompat.checkSelfPermission(this, permission);
        return PackageManager.PERMISSION_GRANTED == result;
    }

    /**
     * Enabled only when both the address and the verify code are non-empty. The text is not
     * trimmed, so spaces count; owner ID and notes are ignored, and the address format is checked
     * later, on tap.
     */
    private void updateSendButton() {

        boolean enabled = false;
        if (!addressEdit.getText().toString().isEmpty() &&
                !verifyCodeEdit.getText().toString().isEmpty()) {

            enabled = true;
        }

        sendButton.setEnabled(enabled);
    }

    /**
     * Owner-ID watcher: it refreshes the send button, then, for text of four or more characters,
     * either searches owners or uses up the searchEnabled skip. For example, typing "abcd" queries
     * "abcd", while "abc" never queries and leaves the flag as it is.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        updateSendButton();

        int length = s.length();

        if (length >= 4) {

            if (!searchEnabled) {

                // We have just set the value ourselves (dropdown selection or lookup result).
                // We don't want any further queries.
                searchEnabled = true;

            } else {

                sendViewModel.queryOwner(s.toString());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
