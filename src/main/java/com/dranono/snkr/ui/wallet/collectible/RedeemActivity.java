/*
 * Prepares a redemption shipment order for a collectible. The product comes from the
 * "productDetail" extra. The default address loads through AddressViewModel, and every address
 * shown starts a fee query for the product, country code and province. Next sends the address and
 * fee fields to createShipment. A created order opens ConfirmOrderAty with its order number, and
 * any return from it under request 255 ends this screen with OK. The address editor runs under
 * request 133 and can hand back a new address.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.AddOrder;
import com.dranono.snkr.entity.Address;
import com.dranono.snkr.entity.ShipmentInfo;
import com.dranono.snkr.entity.SkcNftProDtl;
import com.dranono.snkr.ui.common.ConfirmOrderAty;
import com.dranono.snkr.ui.wallet.user.AddressAty;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.log.AppLog;
import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.AddressViewModel;
import app.viewmodel2.ShipmentViewModel;

public class RedeemActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView backImage;
    private FrameLayout productImageLayout;
    private AppCompatImageView productImage;
    private AppCompatTextView productNameTextView;
    private AppCompatTextView sizeTextView;
    private AppCompatTextView warehouseTextView;
    private AppCompatTextView promptTextView;
    private AppCompatTextView addReceivingInfoTextView;
    private AppCompatTextView receiverTextView;
    private AppCompatTextView phoneTextView;
    private AppCompatImageView addressEditImage;
    private AppCompatTextView detailTextView;
    private AppCompatTextView deliveryFeeTextView;
    private AppCompatTextView shippingFeeTextView;
    private AppCompatTextView totalFeeTextView;
    private AppCompatTextView nextTextView;
    private AddressViewModel addressViewModel;
    private ShipmentViewModel shipmentViewModel;
    private SkcNftProDtl productDetail;
    private Address address;
    private String addressDetail;
    private ShipmentInfo shipmentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTransparentBarsWithIcons(this, true);

        setContentView(R.layout.redeem_activity);

        bindViews();

        bindClickListeners();

        // The observers must be registered before addressViewModel.refresh() at the end of
        // onCreate, so the first address result is received.
        observeViewModels();

        setProductImageSize();

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            onBackPressed();
            return;
        }
        productDetail = bundle.getParcelable("productDetail");

        String redeemTips = productDetail.getRedeemTips();
        // Shows the product's own redeem tips when present, and the default prompt otherwise.
        if (!TextUtils.isEmpty(redeemTips)) {
            promptTextView.setText(redeemTips);
        } else {
            promptTextView.setText(R.string.prompt_change_warehouse);
        }

        showProductInfo();

        // Its result reaches onAddressResult, which drives showAddress and, through it, the fee
        // query.
        addressViewModel.refresh();
    }

    private void setProductImageSize() {
        int screenWidth = MMKV.defaultMMKV().decodeInt("screen_width");
        // A square image one sixth of the screen width. For example, a width of 1080 gives 180 px
        // per side.
        int imageSize = screenWidth / 6;
        LinearLayout.LayoutParams productImageLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        productImageLayout.setLayoutParams(productImageLayoutParams);
    }

    private void bindViews() {
        backImage = findViewById(R.id.backIV);
        productImageLayout = findViewById(R.id.productIVLayout);
        productImage = findViewById(R.id.productIV);
        productNameTextView = findViewById(R.id.productNameTV);
        sizeTextView = findViewById(R.id.noTV);
        warehouseTextView = findViewById(R.id.warehouseTV);
        promptTextView = findViewById(R.id.promptTV);
        addReceivingInfoTextView = findViewById(R.id.addReceivingInfoTV);
        receiverTextView = findViewById(R.id.receiverTV);
        phoneTextView = findViewById(R.id.phoneTV);
        addressEditImage = findViewById(R.id.addressEditIV);
        detailTextView = findViewById(R.id.detailTV);
        deliveryFeeTextView = findViewById(R.id.deliveryFeeTV);
        shippingFeeTextView = findViewById(R.id.shippingFeeTV);
        totalFeeTextView = findViewById(R.id.totalFeeTV);
        nextTextView = findViewById(R.id.nextTV);
    }

    private void observeViewModels() {
        addressViewModel = new ViewModelProvider(this).get(AddressViewModel.class);
        addressViewModel.loadDefaultAddress().observe(this, res -> onAddressResult(res));

        shipmentViewModel = new ViewModelProvider(this).get(ShipmentViewModel.class);
        shipmentViewModel.getShipmentInfo().observe(this, res -> onShipmentResult(res));
        shipmentViewModel.getAddOrder().observe(this, res -> onOrderResult(res));
    }

    private void openAddressEditor() {
        Intent intent = new Intent(this, AddressAty.class);
        intent.putExtra("type", "edit");
        // Request 133 is matched in onActivityResult, which takes the returned "address" parcel.
        startActivityForResult(intent, 133);
    }

    private void onAddressResult(Resource res) {
        switch (res.status) {
            case SUCCESS:
                // A null result leaves address null, so showAddress shows the add prompt again.
                address = (Address) res.data;
                showAddress();
                break;
            case FAILED:
                Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void onShipmentResult(Resource res) {
        switch (res.status) {
            case SUCCESS:
                shipmentInfo = (ShipmentInfo) res.data;
                showShipmentFees();
                break;
            case FAILED:
                Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void onOrderResult(Resource res) {
        switch (res.status) {
            case SUCCESS:
                AddOrder addOrder = (AddOrder) res.data;
                AppLog.log("orderNumber = " + addOrder.getOrderNumber());
                Intent intent = new Intent(this, ConfirmOrderAty.class);
                intent.putExtra("type", "redeem");
                intent.putExtra("orderNumber", addOrder.getOrderNumber());
                // Request 255 is matched in onActivityResult, which closes this screen whatever
                // the result code.
                startActivityForResult(intent, 255);
                break;
            case FAILED:
                Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void bindClickListeners() {
        backImage.setOnClickListener(this);
        addReceivingInfoTextView.setOnClickListener(this);
        addressEditImage.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 133) {
            // A cancelled or data-less return keeps the current address.
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                address = bundle.getParcelable("address");

                showAddress();
            }
        } else if (requestCode == 255) {
            // Sets OK regardless of what ConfirmOrderAty returned.
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backIV) {
            onBackPressed();
        } else if (v.getId() == R.id.addReceivingInfoTV) {
            openAddressEditor();
        } else if (v.getId() == R.id.addressEditIV) {
            openAddressEditor();
        } else if (v.getId() == R.id.nextTV) {
            // No receiving address yet: let the user add one first
            if (address == null) {
                openAddressEditor();
                return;
            }
            // If no fee info has arrived yet, every fee field is sent as an empty string.
            // addressDetail is the string built in showAddress.
            shipmentViewModel.createShipment(
                    productDetail.getId(), address.getReceiverName(), address.getPhone(),
                    addressDetail, shipmentInfo == null ? "" : shipmentInfo.getRedeemFee(),
                    shipmentInfo == null ? "" : shipmentInfo.getShipmentFee(),
                    shipmentInfo == null ? "" : shipmentInfo.getTotalFee(),
                    shipmentInfo == null ? "" : shipmentInfo.getExpress(),
                    shipmentInfo == null ? "" : shipmentInfo.getCurrency());
        }
    }

    private void showAddress() {
        if (address == null) {
            addReceivingInfoTextView.setVisibility(View.VISIBLE);
        } else {
            addReceivingInfoTextView.setVisibility(View.GONE);
            String receiver = address.getReceiverName();
            receiverTextView.setText(receiver);
            String phone = address.getPhone();
            phoneTextView.setText(phone);
            String countryCode = address.getCountryCode();
            String country = address.getCountry();
            String detail = address.getDetailAddress();
            String province = address.getProvince();
            // Addresses with "+86" include city and county, such as "country province city county
            // detail". Others use only the country and the detail. The province goes to the fee
            // query either way.
            if ("+86".equals(countryCode)) {
                String city = address.getCity();
                String county = address.getCounty();
                addressDetail = country + " " + province + " " + city + " " + county + " " + detail;
            } else {
                addressDetail = country + " " + detail;
            }
            // Runs on every address shown, so the fees follow address changes and arrive in
            // onShipmentResult.
            shipmentViewModel.loadShipmentInfo(productDetail.getId(), countryCode, province);
            detailTextView.setText(addressDetail);
        }
    }

    private void showProductInfo() {
        String cover = productDetail.getCover();
        Glide.with(this).load(cover).into(productImage);
        String productName = productDetail.getProductName();
        productNameTextView.setText(productName);
        String warehouse = productDetail.getWarehouse();
        warehouseTextView.setText(warehouse);
        String size = productDetail.getSize();
        sizeTextView.setText(size);
    }

    private void showShipmentFees() {
        String currency = shipmentInfo.getCurrency();
        // Each amount is followed by a space and the currency, such as "12 USD".
        String redeemFee = shipmentInfo.getRedeemFee() + " " + currency;
        String shipmentFee = shipmentInfo.getShipmentFee() + " " + currency;
        String totalFee = shipmentInfo.getTotalFee() + " " + currency;

        deliveryFeeTextView.setText(redeemFee);
        shippingFeeTextView.setText(shipmentFee);
        totalFeeTextView.setText(totalFee);
    }
}
