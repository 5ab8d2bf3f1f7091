/*
 * Form for creating, editing or deleting one shipping address, with the mode chosen by the "type"
 * extra: "add" starts empty, and any other value fills the fields from the "address" parcel and
 * shows the delete button. Field values live in string members. Text watchers keep them in step
 * with the edit texts, and so do the public setters setRegion, setCountry and setPhoneCodeValue.
 * Save calls saveAddress or updateAddress on the view model with those members. For add, update
 * and delete alike, success sets RESULT_OK and closes the screen, and failure shows the message as
 * a toast.
 */
package com.dranono.snkr.ui.wallet.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Address;
import com.dranono.snkr.entity.Country;
import com.dranono.snkr.ui.common.AbstractActivity;
import com.dranono.snkr.ui.common.AreaCodeDialogFragment;

import app.util.AppUtils;
import app.util.StatusBarUtils;
import app.viewmodel2.AddressViewModel;

public class AddressManagementAty extends AbstractActivity implements View.OnClickListener {

    private AppCompatImageView backImage;
    private AppCompatTextView titleView;
    private AppCompatImageView deleteView;
    private AppCompatEditText receiverEdit;
    private AppCompatEditText phoneEdit;
    private AppCompatTextView phoneCodeView;
    private AppCompatEditText regionEdit;
    private AppCompatTextView chooseRegionView;
    private AppCompatEditText detailEdit;
    private AppCompatCheckBox defaultCheckBox;
    private AppCompatTextView saveView;

    private AddressViewModel addressViewModel;

    /**
     * "add" selects create mode; any other value, including null, is treated as edit.
     */
    private String type;
    /**
     * Address being edited, taken from the "address" extra. Delete and update read its id.
     */
    private Address address;

    /**
     * The form values used for the save check and the save call; their "" defaults let the length
     * checks in updateSaveButton run before any typing.
     */
    private String receiverName = "";
    private String phone = "";
    /**
     * Phone area code with its leading "+", e.g. "+86"; it is kept separate from countryCode,
     * which belongs to the address's country.
     */
    private String areaCode = "";
    /**
     * Display text of the region field. Only whether it is empty is checked before saving; the
     * values actually sent are country, province, city and county.
     */
    private String region = "";
    private String country = "";
    private String countryCode = "";
    private String province = "";
    private String city = "";
    private String county = "";
    private String detailAddress = "";
    /**
     * Default-address flag sent on save: "1" when the checkbox is ticked, "0" otherwise. In add
     * mode it stays "1" until the checkbox changes state.
     */
    private String recLevel = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setFullScreenBars(this, true);
        setContentView(R.layout.address_management_activity);

        // Views and listeners are set up before the extras are read, so the setText calls in
        // fillAddressFields pass through the text watchers and also refresh the save button.
        initViews();
        initViewModel();
        bindListeners();

        Bundle bundle = getIntent().getExtras();
        // With no extras there is no mode to show, so the screen closes at once, and return stops
        // the rest of onCreate from running.
        if (bundle == null) {
            onBackPressed();
            return;
        }

        type = bundle.getString("type");
        address = bundle.getParcelable("address");

        if ("add".equals(type)) {
            titleView.setText(R.string.new_address);
            deleteView.setVisibility(View.INVISIBLE);
            // Add mode preselects +86 as the area code; setPhoneCodeValue replaces it.
            areaCode = "+86";
            showPhoneCode(areaCode);
        } else {
            titleView.setText(R.string.edit_address);
            deleteView.setVisibility(View.VISIBLE);
            fillAddressFields();
        }
    }

    private void initViews() {
        backImage = findViewById(R.id.backImg);
        titleView = findViewById(R.id.titleTV);
        deleteView = findViewById(R.id.deleteIV);
        receiverEdit = findViewById(R.id.receiverEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        phoneCodeView = findViewById(R.id.phoneCodeTV);
        regionEdit = findViewById(R.id.regionEdit);
        chooseRegionView = findViewById(R.id.chooseRegionTV);
        detailEdit = findViewById(R.id.detailEdit);
        defaultCheckBox = findViewById(R.id.defaultAddressCB);
        saveView = findViewById(R.id.saveTV);
    }

    /**
     * All four of receiver, phone, region and detail must be non-empty. Example: receiver and
     * phone filled but detail empty gives the disabled style, and typing one detail character
     * switches it to enabled.
     */
    private void updateSaveButton() {
        if (receiverName.length() > 0 && phone.length() > 0
                && region.length() > 0 && detailAddress.length() > 0) {
            enableTextViewBackground(saveView);
        } else {
            disableTextViewBackground(saveView);
        }
    }

    private void initViewModel() {
        addressViewModel = new ViewModelProvider(this).get(AddressViewModel.class);
        // The three observers follow one pattern. SUCCESS sets RESULT_OK, which makes AddressAty
        // reload its list, and then closes. FAILED toasts the server message and keeps the form
        // open for another try. Other statuses are ignored.
        addressViewModel.getAddResult().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    setResult(RESULT_OK);
                    onBackPressed();
                    break;
                case FAILED:
                    Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });

        addressViewModel.getDeleteResult().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    setResult(RESULT_OK);
                    onBackPressed();
                    break;
                case FAILED:
                    Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });

        addressViewModel.getUpdateResult().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    setResult(RESULT_OK);
                    onBackPressed();
                    break;
                case FAILED:
                    Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Only isChecked is used; the signature matches OnCheckedChangeListener so the method can be
     * passed as a method reference.
     */
    private void setDefaultFlag(CompoundButton buttonView, boolean isChecked) {
        recLevel = isChecked ? "1" : "0";
    }

    private void bindListeners() {
        backImage.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        phoneCodeView.setOnClickListener(this);
        chooseRegionView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        receiverEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored untrimmed, so text made only of spaces counts as filled.
                receiverName = s.toString();
                updateSaveButton();
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
                updateSaveButton();
            }
        });
        regionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                region = s.toString();
                updateSaveButton();
            }
        });
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                detailAddress = s.toString();
                updateSaveButton();
            }
        });

        defaultCheckBox.setOnCheckedChangeListener(this::setDefaultFlag);
    }

    private void showPhoneCode(String code) {
        // The format's placeholder receives the code with its "+", e.g. "+86".
        String label = String.format(getString(R.string.format_phone_code_arrow), code);
        phoneCodeView.setText(label);
    }

    /**
     * Runs only in edit mode, after the views exist, and needs address to be non-null, which holds
     * when the caller sent the "address" extra.
     */
    private void fillAddressFields() {
        receiverName = address.getReceiverName();
        receiverEdit.setText(receiverName);

        areaCode = address.getArea();
        showPhoneCode(areaCode);

        phone = address.getPhone();
        phoneEdit.setText(phone);

        countryCode = address.getCountryCode();
        country = address.getCountry();
        province = address.getProvince();
        city = address.getCity();
        county = address.getCounty();
        // Mainland China addresses show province, city and county; others only the country
        if ("+86".equals(countryCode)) {
            // Example: countryCode "+86" gives the country, province, city and county joined by
            // single spaces; any other code shows only the country name.
            region = country + " " + province + " " + city + " " + county;
        } else {
            region = country;
        }
        // This setText fires the region watcher, which copies the same text back into region and
        // refreshes the save button.
        regionEdit.setText(region);

        detailAddress = address.getDetailAddress();
        detailEdit.setText(detailAddress);

        recLevel = address.getRecLevel();
        // setChecked fires setDefaultFlag only when the state changes; recLevel is already set
        // from the address just above, so the result is the same either way.
        defaultCheckBox.setChecked("1".equals(recLevel));
    }

    /**
     * Sets a mainland region: countryCode is fixed to "+86" and the country name to the fixed
     * string, and the parts are joined with spaces exactly as in fillAddressFields, so a reopened
     * address shows the same text. The region field's watcher then updates region from this
     * setText.
     */
    public void setRegion(String province, String city, String county) {
        this.countryCode = "+86";
        this.country = "中国";
        this.province = province;
        this.city = city;
        this.county = county;
        region = country + " " + this.province + " " + this.city + " " + this.county;
        regionEdit.setText(region);
    }

    public void setCountry(Country country) {
        // The display name follows the app locale, using getSc() under a Chinese locale and
        // getEn() otherwise. countryCode gets a "+" prefix, so a code of "1" becomes "+1".
        this.country = AppUtils.isChineseLocale() ? country.getSc() : country.getEn();
        countryCode = "+" + country.getCode();
        // A foreign address has no province, city or county; drop any picked before.
        province = "";
        city = "";
        county = "";
        // region is not assigned here directly; the region field's watcher copies this text into
        // it.
        regionEdit.setText(this.country);
    }

    public void setPhoneCodeValue(String code) {
        // Uses the same "+" prefixing as countryCode, but the phone area code and the address
        // country are set independently.
        areaCode = "+" + code;
        showPhoneCode(areaCode);
    }

    public void setStatusBarStyle() {
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setNavigationBarColor(this, R.color.white, true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backImg) {
            onBackPressed();
        } else if (view.getId() == R.id.deleteIV) {
            // Delete uses the id of the passed-in address; in add mode the delete icon is made
            // INVISIBLE in onCreate.
            addressViewModel.deleteAddress(address.getId());
        } else if (view.getId() == R.id.phoneCodeTV) {
            new AreaCodeDialogFragment().show(getSupportFragmentManager(), "areaCodeFrm");
        } else if (view.getId() == R.id.chooseRegionTV) {
            new RegionDialogFragment().show(getSupportFragmentManager(), "regionFrm");
        } else if (view.getId() == R.id.saveTV) {
            if ("add".equals(type)) {
                // Add mode creates a new address; edit mode below sends the same fields, in the
                // same order, after the existing address id.
                addressViewModel.saveAddress(receiverName, areaCode, phone, country,
                        countryCode, province, city, county, detailAddress, recLevel);
            } else {
                addressViewModel.updateAddress(address.getId(), receiverName, areaCode, phone,
                        country, countryCode, province, city, county, detailAddress, recLevel);
            }
        }
    }
}
