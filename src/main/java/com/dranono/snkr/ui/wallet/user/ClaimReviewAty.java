/*
 * Shows one claim record, identified by the "RECORD_ID" intent extra, and lets the user approve or
 * reject it, then shows a result message and reloads the record. onCreate finds the views, wires
 * the click listeners, creates two view models, asks for the record and then observes two results.
 * The record observer fills the views and decides which controls appear from the trigger type and
 * operator. A button tap shows a loading dialog and sends approve or reject; the review-result
 * observer closes the dialog and shows a message. agreeClicked, employerConfirmId, receiptUrl and
 * loadingDialog are written by the click and bind paths and read later by the result handler and
 * the image tap.
 */
package com.dranono.snkr.ui.wallet.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.ClaimReviewInfo;
import com.dranono.snkr.ui.common.BigPictureDialogFragment;
import com.dranono.snkr.ui.common.MessageDialogFragment;
import com.dranono.snkr.widget.LoadingDialog;
import com.dranono.snkr.widget.RoundImageView;
import com.bumptech.glide.Glide;

import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.ClaimReviewViewModel;
import app.viewmodel2.SmsViewModel;

/**
 * 索赔审核页面
 */
public class ClaimReviewAty extends AppCompatActivity implements View.OnClickListener {
    private ClaimReviewViewModel claimReviewViewModel;
    private SmsViewModel auditViewModel;
    private AppCompatImageView backImg;
    private AppCompatImageView productImageIV;
    private AppCompatTextView productNameTV;
    private AppCompatTextView productNumTV;
    private LoadingDialog loadingDialog;
    private AppCompatTextView titleTV;
    private AppCompatEditText notesEditText;
    private AppCompatButton approvedBtn;
    private AppCompatTextView certificateIdTV;
    private RoundImageView certificateIV;
    private AppCompatTextView certificateLabelTV;
    private LinearLayout approvedSelectLayout;
    private AppCompatButton rejectBtn;
    private AppCompatButton agreeBtn;
    /**
     * Set in onClick before the request is sent and read in handleReviewResult to choose between
     * the agree and reject message, so it must describe the most recent tap.
     */
    private boolean agreeClicked;
    /**
     * Filled from getTriggerUserOwerId on each successful load; when it is empty the result
     * message is shown from its string resource without substituting the ID.
     */
    private String employerConfirmId;
    /**
     * Starts empty so a tap on the receipt image before any receipt has loaded opens nothing.
     */
    private String receiptUrl = "";

    /**
     * 监听UI视图数据变化
     */
    private void observeData() {
        //审核操作结果
        auditViewModel.getReviewResult().observe(this, resource -> handleReviewResult(resource));

        //索赔订单信息
        claimReviewViewModel.loadClaimReview().observe(this, new Observer<Resource<ClaimReviewInfo>>() {
            @Override
            public void onChanged(Resource<ClaimReviewInfo> resource) {
                // Any status other than SUCCESS or FAILED is ignored and leaves the views as they
                // are.
                switch (resource.status) {
                    case SUCCESS:
                        bindClaimInfo(resource);
                        break;

                    case FAILED:
                        Toast.makeText(ClaimReviewAty.this, resource.message, Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
            }

            /**
             * 绑定订单信息
             */
            @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
            private void bindClaimInfo(Resource<ClaimReviewInfo> resource) {
                Glide.with(ClaimReviewAty.this)
                    .load(resource.data.getCover())
                    .into(productImageIV);
                // A null receipt hides only the label; the receipt image view and receiptUrl keep
                // whatever an earlier load put there.
                if (resource.data.getPurchaseReceipt() == null) {
                    certificateLabelTV.setVisibility(View.GONE);
                } else {
                    certificateLabelTV.setVisibility(View.VISIBLE);
                    receiptUrl = resource.data.getPurchaseReceipt();
                    Glide.with(ClaimReviewAty.this)
                        .load(resource.data.getPurchaseReceipt())
                        .into(certificateIV);
                }
                productNameTV.setText(resource.data.getBrand());
                employerConfirmId = resource.data.getTriggerUserOwerId();
                // The ID is wrapped in curly quotes and the detail text follows directly, so ID A1
                // with content "x" shows as “A1”x.
                certificateIdTV.setText("“" + resource.data.getTriggerUserOwerId() + "”" + resource.data.getDetailContent());
                // Replaces the brand-only text from above with brand, two spaces and product name.
                productNameTV.setText(resource.data.getBrand() + "  " + resource.data.getProductName());
                // Appending "" turns the flag into a string whatever its type, so only a value
                // printing as 1 shows the serial; for example size 42, serial 7 and supply 100
                // give the size label, "#42", three spaces, the number label and "7/100".
                if ("1".equals(resource.data.getShowSerialNumber() + "")) {
                    productNumTV.setText(getString(R.string.size_label) + "#" + resource.data.getSize() + "   " + getString(R.string.no) + resource.data.getSerialNumber() + "/" + resource.data.getTotalSupply());
                } else {
                    productNumTV.setText(getString(R.string.size_label) + "#" + resource.data.getSize());
                }
                notesEditText.setHint("");
                // Trigger type 1 lets the operator value choose the controls: 0 shows the agree
                // and reject pair with notes, while 1 and 2 show only the single status button
                // labelled refuse or approved. Any other operator value changes only the cleared
                // hint. Other trigger types use the message title and hide both button areas.
                if (resource.data.getTriggerType() == 1) {
                    switch (resource.data.getOperator()) {
                        case 0:
                            titleTV.setText(R.string.claim_title_audit_tv);
                            approvedSelectLayout.setVisibility(View.VISIBLE);
                            approvedBtn.setVisibility(View.GONE);
                            notesEditText.setVisibility(View.VISIBLE);
                            break;

                        case 1:
                            titleTV.setText(R.string.claim_title_audit_tv);
                            approvedSelectLayout.setVisibility(View.GONE);
                            approvedBtn.setVisibility(View.VISIBLE);
                            approvedBtn.setText(getString(R.string.refuse));
                            notesEditText.setVisibility(View.GONE);
                            break;

                        case 2:
                            titleTV.setText(R.string.claim_title_audit_tv);
                            approvedSelectLayout.setVisibility(View.GONE);
                            approvedBtn.setVisibility(View.VISIBLE);
                            approvedBtn.setText(getString(R.string.approved));
                            notesEditText.setVisibility(View.GONE);
                            break;

                        default:
                            break;
                    }
                } else {
                    titleTV.setText(R.string.claim_title_audit_msg_tv);
                    approvedSelectLayout.setVisibility(View.GONE);
                    approvedBtn.setVisibility(View.GONE);
                }
                // Runs after the branch above, so the note alone decides whether notesEditText is
                // visible, overriding the VISIBLE set for operator 0. An empty note or the literal
                // text "null" hides the field.
                if (!TextUtils.isEmpty(resource.data.getNote())) {
                    if (resource.data.getNote().equals("null")) {
                        notesEditText.setVisibility(View.GONE);
                    } else {
                        notesEditText.setText(getString(R.string.and_say_tv) + resource.data.getNote());
                        notesEditText.setVisibility(View.VISIBLE);
                    }
                } else {
                    notesEditText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化ViewModel并加载数据
     */
    private void initViewModels() {
        // Both view models are scoped to this activity, so they are kept across a configuration
        // change along with any results they hold.
        claimReviewViewModel = new ViewModelProvider(this).get(ClaimReviewViewModel.class);
        auditViewModel = new ViewModelProvider(this).get(SmsViewModel.class);
        // The fetch starts before observeData registers observers; the loaded record reaches the
        // observer once it is registered.
        claimReviewViewModel.fetchClaimReview(getIntent().getStringExtra("RECORD_ID"));
    }

    /**
     * 处理同意/拒绝操作结果
     */
    private void handleReviewResult(Resource resource) {
        // loadingDialog is assigned only in onClick; without it the result is one the view model
        // redelivers to a recreated screen, and it was already handled.
        if (loadingDialog == null) {
            return;
        }
        switch (resource.status) {
            case SUCCESS:
                loadingDialog.dismiss();
                MessageDialogFragment dialogFragment = null;
                // Both the English and the Chinese placeholder are replaced, so whichever form the
                // localized string holds receives the ID; ID 123 turns "[employer confirmation
                // ID]" into "[123]".
                if (!TextUtils.isEmpty(employerConfirmId)) {
                    dialogFragment =
                        MessageDialogFragment.createWithContent(
                            agreeClicked ?
                                getString(R.string.approved_agree_content)
                                    .replace("[employer confirmation ID]",
                                        "[" + employerConfirmId + "]")
                                    .replace(
                                        "【下家确权ID】",
                                        "【" + employerConfirmId + "】")
                                : getString(R.string.approved_reject_content)
                                .replace("[employer confirmation ID]",
                                    "[" + employerConfirmId + "]")
                                .replace(
                                    "【下家确权ID】",
                                    "【" + employerConfirmId + "】"));
                } else {
                    // Without an ID the placeholder stays in the text as written in the resource.
                    dialogFragment =
                        MessageDialogFragment.createWithResId(agreeClicked ? R.string.approved_agree_content : R.string.approved_reject_content);
                }
                dialogFragment.show(getSupportFragmentManager(), "msgBottomFrm");
                // Reloads the record so the rebuilt controls reflect the new operator state after
                // approval or rejection.
                claimReviewViewModel.fetchClaimReview(getIntent().getStringExtra("RECORD_ID"));
                break;

            case FAILED:
                loadingDialog.dismiss();
                Toast.makeText(ClaimReviewAty.this, resource.message, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 2.75 gives 13.75
     * + 0.5 = 14.25, which becomes 14.
     */
    public int dpToPx(Context context, float dp) {
        final float SCALE = context.getResources().getDisplayMetrics().density;
        return (int) (dp * SCALE + 0.5f);
    }

    /**
     * 找控件
     */
    protected void findViews() {
        backImg = findViewById(R.id.backImg);
        productImageIV = findViewById(R.id.productIV);
        productNameTV = findViewById(R.id.productNameTV);
        titleTV = findViewById(R.id.titleTV);
        notesEditText = findViewById(R.id.notesET);
        approvedBtn = findViewById(R.id.approvedBtn);
        approvedBtn.setClickable(false);
        certificateIdTV = findViewById(R.id.certificate_id);
        certificateIV = findViewById(R.id.certificateIV);
        // The receipt image corners use a 5dp radius converted to pixels for this screen.
        certificateIV.setmBorderRadius(dpToPx(this, 5));
        approvedSelectLayout = findViewById(R.id.approved_select_layout);
        rejectBtn = findViewById(R.id.approved_reject_bt);
        agreeBtn = findViewById(R.id.approved_agree_bt);
        productNumTV = findViewById(R.id.product_num);
        certificateLabelTV = findViewById(R.id.certificateLabel);
    }

    /**
     * 设置监听
     */
    protected void setListeners() {
        backImg.setOnClickListener(this);
        approvedBtn.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        certificateIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            onBackPressed();
        } else if (v.getId() == R.id.approvedBtn) {
            //审核结果按钮不做处理
        } else if (v.getId() == R.id.approved_reject_bt) {
            agreeClicked = false;
            // A new dialog is made on each tap; a non-null loadingDialog also lets
            // handleReviewResult act on the coming result.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            // The outcome comes back through getReviewResult and handleReviewResult.
            auditViewModel.reject(getIntent().getStringExtra("RECORD_ID"));
        } else if (v.getId() == R.id.approved_agree_bt) {
            agreeClicked = true;
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            auditViewModel.approve(getIntent().getStringExtra("RECORD_ID"));
        } else if (v.getId() == R.id.certificateIV) {//点击查看大图
            // Opens the full-size viewer only after a load has stored a receipt URL.
            if (!TextUtils.isEmpty(receiptUrl)) {
                BigPictureDialogFragment.createWithCover(receiptUrl).show(getSupportFragmentManager(), "bigPictureFrm");
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentBars(this);
        setContentView(R.layout.claim_review_activity);
        findViews();
        setListeners();
        // Must follow initViewModels, since observeData reads both view model fields.
        initViewModels();
        observeData();
    }
}
