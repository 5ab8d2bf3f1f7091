/*
 * Lists mint products for the category in the launching intent, optionally narrowed to a brand,
 * and filters them by a search keyword. The keyword field updates the keyword as the user types.
 * The keyboard search action and the swipe-to-refresh gesture both send category, keyword and
 * brand to the view model. Every result passes through onListResult, which fills or replaces the
 * adapter and clears the loading indicators. Tapping a product opens its detail screen with
 * request code 257, and an OK result from that screen closes this list too.
 */
package com.dranono.snkr.ui.mint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranono.realy.R;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MintProduct;
import com.dranono.snkr.widget.GridSpacingDecoration;
import com.tencent.mmkv.MMKV;

import app.ui.adapter.MintProductAdapter;
import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.MintViewModel;

import java.util.List;

public class MintProductListAty extends AppCompatActivity implements View.OnClickListener { // 铸造系列列表
    private AppCompatImageView backImg;
    private AppCompatImageView helpImg;
    private AppCompatImageView clearKeywordImg;
    private AppCompatEditText searchEditText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private MintProductAdapter adapter;
    private String keyword = "";
    private String category;
    private String brand;
    private MintViewModel viewModel;
    /**
     * Width handed to the adapter, one sixth of the stored screen width, so 1080 pixels gives 180.
     */
    private int itemWidth;

    private void initViews() {
        backImg = findViewById(R.id.backImg);
        helpImg = findViewById(R.id.helpImg);
        searchEditText = findViewById(R.id.searchEditText);
        clearKeywordImg = findViewById(R.id.clearKeyword);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token comes from
     * that view.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        int space = getResources().getDimensionPixelSize(R.dimen.product_grid_spacing);
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, space, true));
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(MintViewModel.class);
        viewModel.getMintProducts().observe(this, this::onListResult);
    }

    /**
     * The refresh spinner and the progress bar are both cleared for every status, including
     * failures, which show no message here. A total of 0 installs a new adapter with no items,
     * which drops the previous list. Otherwise the first result creates the adapter and later
     * results reuse it through setItems.
     */
    private void onListResult(Resource<BaseRespList<MintProduct>> resource) {
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        switch (resource.status) {
            case SUCCESS:
                BaseRespList<MintProduct> baseResp = resource.data;
                if (baseResp.getTotal() == 0) {
                    adapter = new MintProductAdapter(itemWidth, null);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnProductClickListener((v, product) -> openProductDetail(v, product));
                    break;
                }
                List<MintProduct> products = baseResp.getItems();
                if (adapter == null) {
                    adapter = new MintProductAdapter(itemWidth, products);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnProductClickListener((v, product) -> openProductDetail(v, product));
                } else adapter.setItems(products);
                break;
        }
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void openProductDetail(View v, MintProduct product) {
        // The product travels as a parcelable extra, and request code 257 is matched in
        // onActivityResult.
        startActivityForResult(new Intent(this, MintProductDtlAty.class).putExtra("product", product), 257);
    }

    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        viewModel.loadMintProducts(category, keyword, brand);
    }

    /**
     * The clear icon shows only while the field has focus and the keyword is non-empty.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            clearKeywordImg.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.GONE);
        } else clearKeywordImg.setVisibility(View.GONE);
    }

    /**
     * Accepts the search action and also IME_ACTION_UNSPECIFIED, which covers a plain enter key.
     * The keyword is already current from the text watcher, so the request uses what is in the
     * field. Returning true consumes the event, and the keyboard is hidden after the request is
     * sent.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            progressBar.setVisibility(View.VISIBLE);
            viewModel.loadMintProducts(category, keyword, brand);
            hideKeyboard();
            return true;
        } else return false;
    }

    private void setListeners() {
        backImg.setOnClickListener(this);
        helpImg.setOnClickListener(this);
        clearKeywordImg.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this::loadData);
        searchEditText.setOnFocusChangeListener(this::onSearchFocusChanged);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means a field holding only spaces counts as an empty keyword.
                keyword = editable.toString().trim();
                clearKeywordImg.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        searchEditText.setOnEditorActionListener(this::onSearchAction);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen also leaves this list, so the user goes back past
        // it.
        if (requestCode == 257 && resultCode == RESULT_OK) onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) onBackPressed();
        else if (v.getId() == R.id.helpImg) {

        } else if (v.getId() == R.id.clearKeyword) {
            // Clearing the text fires afterTextChanged, which hides the clear icon. The list is
            // not reloaded until the next search or refresh.
            keyword = "";
            searchEditText.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setNavigationBarColor(this, R.color.white, true);
        setContentView(R.layout.mint_product_list_activity);
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen backs out before any view is bound.
        if (bundle == null) {
            onBackPressed();
            return;
        }
        category = bundle.getString("category");
        itemWidth = MMKV.defaultMMKV().decodeInt("screen_width") / 6;
        initViews();
        initViewModel();
        setListeners();
        setupRecyclerView();
        progressBar.setVisibility(View.VISIBLE);
        // brand stays null unless the intent carries it, and the view model then receives null.
        if (bundle.containsKey("brand")) brand = bundle.getString("brand");
        viewModel.loadMintProducts(category, keyword, brand);
    }
}
