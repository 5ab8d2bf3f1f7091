/*
 * Lets the user claim ownership of a collectible by uploading a purchase receipt image, adding
 * optional notes and confirming with a trade password. The product comes from the "productDetail"
 * extra and is rendered once. A picked image reaches onCropResult, is uploaded, and the upload
 * result sets picUrl and shows the preview. The claim button requires picUrl, then opens the
 * password dialog if the stored user_info has a trade password. Otherwise it sends the user to
 * SetPasswordAty under request 261 and opens the dialog on return. submitClaim sends the claim,
 * and the success dialog's OK closes the screen.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.SkcNftProDtl;
import com.dranono.snkr.entity.Upload;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.common.AbsChoosePicActivity;
import com.dranono.snkr.ui.common.BigPictureDialogFragment;
import com.dranono.snkr.ui.common.MessageDialogFragment;
import com.dranono.snkr.ui.common.PaymentPwdDialogFragment;
import com.dranono.snkr.ui.common.SelectPicDialogFragment;
import com.dranono.snkr.ui.wallet.user.SetPasswordAty;
import com.dranono.snkr.widget.CircleImageView;
import com.dranono.snkr.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.util.ClickThrottle;
import app.util.StatusBarUtils;
import app.viewmodel2.RegisterViewModel;
import app.viewmodel2.UploadViewModel;

public class ClaimOwnershipAty extends AbsChoosePicActivity implements View.OnClickListener {

    private AppCompatImageView backImage;
    private AppCompatImageView productImage;
    private AppCompatTextView productNameTextView;
    private CircleImageView ownerAvatar;
    private AppCompatTextView ownerTextView;
    private AppCompatImageView uploadImage;
    private AppCompatImageView uploadBgImage;
    private RoundImageView purchaseReceiptImage;
    private TextView clearImage;
    private AppCompatEditText notesEditText;
    private AppCompatButton claimButton;
    private AppCompatTextView productNumTextView;
    private RelativeLayout purchaseReceiptLayout;
    private UploadViewModel uploadViewModel;
    private RegisterViewModel ownershipViewModel;
    private SkcNftProDtl productDetail;
    /**
     * Starts empty rather than null, so the isEmpty check on the claim button works before any
     * upload.
     */
    private String picUrl = "";
    /**
     * Stays empty if the user never types. Otherwise afterTextChanged keeps it current.
     */
    private String notes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentBars(this);

        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras the screen closes, and the return skips the layout and view binding.
        if (bundle == null) {
            onBackPressed();
            return;
        }
        productDetail = bundle.getParcelable("productDetail");

        setContentView(R.layout.claim_ownership_activity);

        bindViews();

        setListeners();

        observeViewModels();

        renderProduct();
    }

    private void bindViews() {
        backImage = findViewById(R.id.backImg);
        productImage = findViewById(R.id.productIV);
        productNameTextView = findViewById(R.id.productNameTV);
        ownerAvatar = findViewById(R.id.ownerIV);
        ownerTextView = findViewById(R.id.ownerTV);
        uploadImage = findViewById(R.id.uploadIV);
        uploadBgImage = findViewById(R.id.uploadBgImg);
        purchaseReceiptImage = findViewById(R.id.purchaseReceiptIV);
        // Gives the receipt preview a 5 dp corner radius, converted to pixels with dpToPx.
        purchaseReceiptImage.setmBorderRadius(dpToPx(this, 5));
        clearImage = findViewById(R.id.clearIV);
        notesEditText = findViewById(R.id.notesET);
        claimButton = findViewById(R.id.claimBtn);
        productNumTextView = findViewById(R.id.product_num);
        purchaseReceiptLayout = findViewById(R.id.purchaseReceiptLayout);
    }

    private void observeViewModels() {
        uploadViewModel = new ViewModelProvider(this).get(UploadViewModel.class);
        // The observers are registered here in onCreate, before any upload or claim can be
        // triggered from the UI.
        uploadViewModel.getUpload().observe(this, res -> onUploadResult(res));

        ownershipViewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
        ownershipViewModel.getClaimResult().observe(this, res -> onClaimResult(res));
    }

    private void onUploadResult(Resource res) {
        switch (res.status) {
            case SUCCESS:
                Upload upload = (Upload) res.data;
                // picUrl is set here by a successful upload and emptied by clear. The claim button
                // checks it.
                picUrl = upload.getPicUrl();

                purchaseReceiptImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(picUrl).into(purchaseReceiptImage);
                clearImage.setVisibility(View.VISIBLE);
                // The preview, the clear button and the receipt layout are shown together, and the
                // upload background is hidden. The clear branch in onClick reverses all four.
                purchaseReceiptLayout.setVisibility(View.VISIBLE);
                uploadBgImage.setVisibility(View.GONE);

                break;
            case FAILED:
                Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void onClaimResult(Resource res) {
        switch (res.status) {
            case SUCCESS:
                MessageDialogFragment dialogFragment = MessageDialogFragment.createWithResId(R.string.prompt_claim_ownership_success);
                dialogFragment.show(getSupportFragmentManager(), "msgBottomFrm");
                // OK on the success message leaves this screen through onBackPressed.
                dialogFragment.setOkListener(this::onBackPressed);
                break;
            case FAILED:
                Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void setListeners() {
        backImage.setOnClickListener(this);
        uploadImage.setOnClickListener(this);
        uploadBgImage.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        purchaseReceiptImage.setOnClickListener(this);
        claimButton.setOnClickListener(this);

        notesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so a claim always carries the latest trimmed text.
                notes = s.toString().trim();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void renderProduct() {
        // 商品图
        String cover = productDetail.getCover();
        Glide.with(this).load(cover).into(productImage);
        // 商品名称
        String productName = productDetail.getProductName();
        productNameTextView.setText(TextUtils.isEmpty(productName) ? "" : productName);

        // The serial number is shown only when the flag is "1". For example, size 42, serial 7 and
        // supply 100 give the size label, "#42", three spaces, the "no" string, then "7/100".
        if ("1".equals(productDetail.getShowSerialNumber())) {
            productNumTextView.setText(getString(R.string.size_label) + "#" + productDetail.getSize() + "   " + getString(R.string.no) +
                    productDetail.getSerialNumber() + "/" + productDetail.getTotalSupply());
        } else {
            productNumTextView.setText(getString(R.string.size_label) + "#" + productDetail.getSize());
        }
        // 所有人
        String owner = productDetail.getOwned();
        // Shows "N/A" when the owner is null or empty.
        ownerTextView.setText(TextUtils.isEmpty(owner) ? "N/A" : owner);
        String ownerHead = productDetail.getOwnerPhoto();
        Glide.with(this).load(ownerHead).into(ownerAvatar);
    }

    @Override
    protected void onCropResult(String pictureUri) {
        // The cropped picture is uploaded, and the outcome comes back through onUploadResult.
        uploadViewModel.uploadFile(pictureUri);
    }

    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5 dp at density
        // 2.75 gives 13.75 + 0.5 = 14.25, so 14 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Not called within this class. It sends the product id, the given password, the current
     * picUrl and the notes to the view model, and the result arrives in onClaimResult.
     */
    public void submitClaim(String tradePassword) {
        ownershipViewModel.claim(productDetail.getId(), tradePassword, picUrl, notes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 261 is the request code used to launch SetPasswordAty. After an OK result the stored
        // user_info is read again, and the password dialog opens only if a trade password now
        // exists, receiving 261 as its request code.
        if (requestCode == 261 && resultCode == RESULT_OK) {
            String tractionPassword = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getTractionPassword();
            if (!TextUtils.isEmpty(tractionPassword)) {
                PaymentPwdDialogFragment.newInstance(requestCode).show(getSupportFragmentManager(), "paymentFrm");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before ClickThrottle's interval has passed are ignored for every
        // button.
        if (!ClickThrottle.isIntervalElapsed()) return;

        if (v.getId() == R.id.backImg) {
            onBackPressed();
        } else if (v.getId() == R.id.uploadIV || v.getId() == R.id.uploadBgImg) {
            new SelectPicDialogFragment().show(getSupportFragmentManager(), "selectPic");
        } else if (v.getId() == R.id.purchaseReceiptIV) {
            // Opens the currently uploaded receipt URL in a full-size viewer.
            BigPictureDialogFragment bigPictureFragment = BigPictureDialogFragment.createWithCover(picUrl);
            bigPictureFragment.show(getSupportFragmentManager(), "bigPictureFrm");
        } else if (v.getId() == R.id.clearIV) {
            // Hides the preview, shows the upload background again and forgets the removed receipt.
            picUrl = "";
            purchaseReceiptImage.setImageResource(0);
            purchaseReceiptImage.setVisibility(View.GONE);
            clearImage.setVisibility(View.GONE);
            purchaseReceiptLayout.setVisibility(View.GONE);
            uploadBgImage.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.claimBtn) {
            // A receipt is required, so nothing is sent until an upload has succeeded.
            if (picUrl.isEmpty()) {
                Toast.makeText(this, R.string.claim_buy_voucher_content, Toast.LENGTH_SHORT).show();
                return;
            }
            String tractionPassword = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getTractionPassword();
            if (!TextUtils.isEmpty(tractionPassword)) {
                PaymentPwdDialogFragment.newInstance(261).show(getSupportFragmentManager(), "paymentFrm");
            } else {
                Toast.makeText(this, R.string.prompt_set_password, Toast.LENGTH_SHORT).show();
                // The 4098 "type" extra and request code 261 tie the return from password setup
                // back to onActivityResult.
                startActivityForResult(new Intent(this, SetPasswordAty.class).putExtra("type", 4098), 261);
            }
        }
    }
}
