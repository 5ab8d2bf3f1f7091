/*
 * Shows the user's BUSD deposit address as text and as a QR code, with a button that copies it.
 * onCreate binds views and listeners, then asks the asset view model for the deposit address. The
 * result callback stores the address in a field that both the QR rendering and the copy action
 * read.
 */
package com.dranono.snkr.ui.wallet.tokens;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.DepositAddress;
import com.google.zxing.WriterException;

import app.net.Resource;
import app.util.QrCodeUtils;
import app.util.StatusBarUtils;
import app.viewmodel2.AssetViewModel;

public class QrCodeActivity extends AppCompatActivity implements View.OnClickListener {
    private String address;
    private AppCompatImageView backView;
    private AppCompatImageView qrCodeView;
    private AppCompatTextView addressView;
    private AppCompatImageView copyView;

    private void bindViews() {
        backView = findViewById(R.id.backImg);
        qrCodeView = findViewById(R.id.qrCodeImg);
        addressView = findViewById(R.id.addressTV);
        copyView = findViewById(R.id.copyImg);
    }

    /**
     * The observer is registered before the fetch, and the result arrives in onAddressResult.
     */
    private void initViewModel() {
        AssetViewModel model = new ViewModelProvider(this).get(AssetViewModel.class);

        model.loadDepositAddress().observe(this,
                resource -> onAddressResult(resource));

        model.fetchDepositAddress("BUSD");
    }

    private void onAddressResult(@NonNull Resource resource) {
        switch (resource.status) {
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
            case SUCCESS:
                address = ((DepositAddress) resource.data).getAddress();
                showAddress();
                break;
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        copyView.setOnClickListener(this);
    }

    /**
     * If the QR bitmap cannot be encoded, the stack trace is printed and only the text address
     * remains visible.
     */
    private void showAddress() {
        addressView.setText(address);

        try {
            Bitmap qrCode = QrCodeUtils.createQrCode(this, address);
            qrCodeView.setImageBitmap(qrCode);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            onBackPressed();
        } else if (v.getId() == R.id.copyImg) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has a null label, and its text is the last address received.
            ClipData mClipData = ClipData.newPlainText(null, address);
            cm.setPrimaryClip(mClipData);

            Toast.makeText(this, R.string.prompt_copy_success, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setFullScreenBars(this, true);
        setContentView(R.layout.qr_code_activity);
        bindViews();
        bindListeners();
        initViewModel();
    }
}
