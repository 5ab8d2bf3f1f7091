/*
 * Lists the signed-in user's saved addresses and lets the user either open one for editing or,
 * when launched with type "edit", pick one and return it to the caller. The user id comes from the
 * MMKV "user_info" parcel. fetchAddressList starts a load, and its result arrives through the
 * loadAddresses LiveData, which rebuilds the list on each success. Adding and editing happen in
 * AddressManagementAty under request code 200, and an OK result from it triggers a fresh fetch so
 * the list shows the change.
 */
package com.dranono.snkr.ui.wallet.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Address;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.widget.GridSpacingDecoration;
import com.tencent.mmkv.MMKV;

import app.ui.adapter.AddressAdapter;
import app.util.StatusBarUtils;
import app.viewmodel2.AddressViewModel;

import java.util.List;

public class AddressAty extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView backImage;
    private RecyclerView recyclerView;
    private AppCompatTextView addAddressView;

    private AddressViewModel addressViewModel;

    /**
     * Launch mode, read from the "type" extra; only "edit" makes a tap return the address instead
     * of opening the editor. It stays "" when no extras arrive, and getString may set it to null
     * when the key is absent, which the equals() checks below handle.
     */
    private String sourceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setFullScreenBars(this, true);
        setContentView(R.layout.address_activity);

        // The view model must exist before fetchAddressList is called below, and its observer is
        // attached at the same point.
        initViews();
        initViewModel();
        initRecyclerView();
        bindClickListeners();

        String userId = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getUserId();
        addressViewModel.fetchAddressList(userId);

        // sourceType is set here, after the fetch has started; it is read only inside the item
        // listener, when the user taps a row.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceType = bundle.getString("type");
        }
    }

    private void initViews() {
        backImage = findViewById(R.id.backImg);
        recyclerView = findViewById(R.id.recyclerView);
        addAddressView = findViewById(R.id.addAddressTV);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        int spacing = getResources().getDimensionPixelSize(R.dimen.market_size_padding);
        // A span count of 1 matches the single-column vertical list; the spacing comes from the
        // market_size_padding dimension.
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, spacing, true));

        recyclerView.setLayoutManager(layoutManager);
    }

    private void initViewModel() {
        addressViewModel = new ViewModelProvider(this).get(AddressViewModel.class);
        // Each SUCCESS builds a new AddressAdapter from resource.data and replaces the previous
        // one, so a refetch after an edit redraws the whole list, and the action listener is
        // attached again to every new adapter. Any status other than SUCCESS or FAILED is ignored.
        addressViewModel.loadAddresses().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    List<Address> data = (List<Address>) resource.data;
                    AddressAdapter addressAdapter = new AddressAdapter(data);
                    recyclerView.setAdapter(addressAdapter);

                    addressAdapter.setOnAddressActionListener(new AddressAdapter.AddressActionListener() {
                        @Override
                        public void onAddressSelect(Address address, int pos) {
                            // When opened for picking, hand the chosen address back to the caller
                            if ("edit".equals(sourceType)) {
                                // The address goes back under the "address" key with RESULT_OK,
                                // and onBackPressed then closes this screen so the caller receives
                                // it.
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("address", address);
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                onBackPressed();
                            } else {
                                // Outside pick mode, a tap does the same as the edit action: it
                                // opens the editor in edit mode with this address, under request
                                // code 200.
                                startActivityForResult(new Intent(AddressAty.this, AddressManagementAty.class)
                                        .putExtra("type", "edit")
                                        .putExtra("address", address), 200);
                            }
                        }

                        @Override
                        public void onAddressEdit(Address address, int pos) {
                            startActivityForResult(new Intent(AddressAty.this, AddressManagementAty.class)
                                    .putExtra("type", "edit")
                                    .putExtra("address", address), 200);
                        }
                    });

                    break;
                case FAILED:
                    Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });
    }

    private void bindClickListeners() {
        backImage.setOnClickListener(this);
        addAddressView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is the request code for every launch of AddressManagementAty here, both add and
        // edit. That screen sets RESULT_OK only after a successful add, update or delete, so
        // leaving it with back does not reload the list.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            String userId = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getUserId();
            addressViewModel.fetchAddressList(userId);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backImg) {
            onBackPressed();
        } else if (view.getId() == R.id.addAddressTV) {
            // Add mode sends no address extra, so the editor starts blank with the +86 area code.
            startActivityForResult(new Intent(this, AddressManagementAty.class)
                    .putExtra("type", "add"), 200);
        }
    }
}
