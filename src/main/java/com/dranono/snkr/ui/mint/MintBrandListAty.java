/*
 * Paged two-column grid of brands for the category passed in the "category" extra. onCreate wires
 * the views, the MintBrandViewModel observer, the listeners and an EndlessScrollListener.
 * onResume, pull-to-refresh and a keyboard search each restart at page 1 and set reloadPending,
 * while loadPage requests later pages. Every result arrives in onBrandsLoaded, which replaces or
 * extends the adapter depending on reloadPending and pageIndex. Tapping a brand opens
 * MintProductListAty with the category extras and that brand.
 */
package com.dranono.snkr.ui.mint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranono.realy.R;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MintBrand;
import com.dranono.snkr.widget.EndlessScrollListener;

import app.ui.adapter.MintBrandAdapter;
import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.MintBrandViewModel;

import java.util.List;

public class MintBrandListAty extends AppCompatActivity implements View.OnClickListener, EndlessScrollListener.Callback {

    private AppCompatImageView backImage, helpImage, clearImage;
    private AppCompatEditText searchEdit;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MintBrandAdapter brandAdapter;
    private MintBrandViewModel viewModel;

    private EndlessScrollListener scrollListener;

    /**
     * keyword holds the trimmed search text and is updated on every edit. When it is empty,
     * refreshList and loadPage send a plain brand load instead of a search.
     */
    private String category, keyword = "";
    /**
     * One-based number of the last page requested; loadPage compares against it to skip asking
     * twice for the same page.
     */
    private int pageIndex = 1;

    /**
     * Set whenever a request restarts at page 1, so that the next page-1 result replaces the list
     * instead of being appended. It is cleared only where that replacement happens.
     */
    private boolean reloadPending;



    private void bindViews() {
        backImage = findViewById(R.id.backImg);
        helpImage = findViewById(R.id.helpImg);
        searchEdit = findViewById(R.id.searchEditText);
        clearImage = findViewById(R.id.clearKeyword);
        progressBar = findViewById(R.id.progressBar);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        ((AppCompatTextView) findViewById(R.id.selectProductTextView)).setText(R.string.select_brand);
    }

    /**
     * The keyboard is hidden through the window token of whichever view has focus; with no focused
     * view nothing happens.
     */
    private void hideKeyboard()
    {
        View view = getCurrentFocus();
        if (view != null)
        {
            InputMethodManager manager;
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The scroll listener is kept in a field so that onBrandsLoaded can reset it when the list is
     * replaced. The activity is registered as its callback.
     */
    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager);
        scrollListener.setCallback(this);
        this.scrollListener = scrollListener;
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(MintBrandViewModel.class);
        viewModel.getBrands().observe(this, this::onBrandsLoaded);
    }

    /**
     * The spinner and the refresh indicator are turned off for every status, but only SUCCESS
     * changes the list; any other status leaves what is shown.
     */
    private void onBrandsLoaded(Resource result) {
        if (refreshLayout.isRefreshing())
        {
            refreshLayout.setRefreshing(false);
        }
        progressBar.setVisibility(View.INVISIBLE);

        switch (result.status)
        {
            case SUCCESS:
                BaseRespList list = (BaseRespList) result.data;
                // A total of zero puts in an adapter built from null, which replaces any list
                // shown before; reloadPending is left as it was.
                if (list.getTotal() == 0)
                {
                    brandAdapter = new MintBrandAdapter(null);
                    recyclerView.setAdapter(brandAdapter);

                }
                else
                {

                    List<MintBrand> items = list.getItems();
                    // A null item list leaves the current adapter and its click listener
                    // untouched.
                    if (items == null) return;

                    if (brandAdapter != null)
                    {
                        // A page-1 result after a restart resets the scroll listener, rebuilds the
                        // adapter from only these items and clears reloadPending. It attaches its
                        // own click listener because the return skips the shared setup further
                        // down.
                        if (reloadPending && pageIndex == 1)
                        {
                            scrollListener.reset();
                            brandAdapter = new MintBrandAdapter(items);
                            recyclerView.setAdapter(brandAdapter);
                            reloadPending = false;


                            //设置item的点击事件
                            if (brandAdapter != null)
                            {
                                brandAdapter.setOnItemClickListener(position ->
                                {
                                    openBrandProducts(position);
                                });
                            }
                            return;
                        }
                        // Any other page is added to the end; for example, a page of 20 after a
                        // first page of 20 leaves 40 brands in the grid.
                        brandAdapter.appendItems(items);
                        brandAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // The first result when no adapter exists creates one here, whatever the
                        // value of reloadPending, and the flag stays set.
                        brandAdapter = new MintBrandAdapter(items);
                        recyclerView.setAdapter(brandAdapter);
                    }
                }

                //设置item的点击事件
                if (brandAdapter != null)
                {
                    brandAdapter.setOnItemClickListener(position ->
                    {
                        openBrandProductsFromList(position);
                    });
                }

                break;

        }
    }

    //点击跳转至具体品牌下的产品界面
    private void openBrandProducts(int position)
    {
        Intent intent = new Intent(this, MintProductListAty.class);
        intent.putExtra("category", getIntent().getExtras().getString("category"));
        intent.putExtra("brand", brandAdapter.getData().get(position).getBrand());
        intent.putExtra("categoryZh", getIntent().getExtras().getString("categoryZh"));
        intent.putExtra("categoryEn", getIntent().getExtras().getString("categoryEn"));
        startActivity(intent);
    }

    private void openBrandProductsFromList(int position)
    {
        Intent intent = new Intent(this, MintProductListAty.class);
        intent.putExtra("category", getIntent().getExtras().getString("category"));
        intent.putExtra("brand", brandAdapter.getData().get(position).getBrand());
        intent.putExtra("categoryZh", getIntent().getExtras().getString("categoryZh"));
        intent.putExtra("categoryEn", getIntent().getExtras().getString("categoryEn"));
        startActivity(intent);
    }

    private void refreshList()
    {
        // Restarts at page 1 and marks the next result as a replacement.
        pageIndex = 1;
        reloadPending = true;

        progressBar.setVisibility(View.VISIBLE);
        // pageIndex + "" is never empty, so only a non-empty category decides whether a request is
        // sent.
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(pageIndex + ""))
        {
            if (TextUtils.isEmpty(keyword))
            {
                viewModel.loadBrands(category, pageIndex);
                return;
            }
            viewModel.searchBrands(category, pageIndex, keyword);
        }

    }

    /**
     * The clear icon shows only while the field has focus and the keyword is non-empty; losing
     * focus always hides it.
     */
    private void toggleClearButton(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            clearImage.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.GONE);
        }
        else
        {
            clearImage.setVisibility(View.GONE);
        }
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event)
    {
        // Both the search action and IME_NULL (the enter key) start a search. Unlike refreshList,
        // this always calls searchBrands, even with an empty keyword, and does not check category.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)
        {
            progressBar.setVisibility(View.VISIBLE);
            pageIndex = 1;
            reloadPending = true;
            viewModel.searchBrands(category, pageIndex, keyword);
            hideKeyboard();
            return true;
        }

        return false;
    }

    private void setupListeners() {
        backImage.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(() ->
        {
            refreshList();
        });

        searchEdit.setOnFocusChangeListener((v, hasFocus) ->
        {
            toggleClearButton(v, hasFocus);
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input counts as empty and hides the
                // clear icon.
                keyword = s.toString().trim();
                clearImage.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        //点击键盘的搜索按钮
        searchEdit.setOnEditorActionListener((v, actionId, event) ->
        {

            return onSearchAction(v, actionId, event);
        });
    }

    /**
     * Requests page + 1. For example, page 1 sets pageIndex to 2 and loads it, and a repeated call
     * with 1 returns early because pageIndex is already 2. A restart sets pageIndex back to 1,
     * which allows page 2 again.
     */
    public void loadPage(int page) {
        if (pageIndex == page + 1)
        {
            return;
        }

        pageIndex = page + 1;

        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(pageIndex + ""))
        {
            if (TextUtils.isEmpty(keyword))
            {
                viewModel.loadBrands(category, pageIndex);
                return;
            }
            viewModel.searchBrands(category, pageIndex, keyword);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // A RESULT_OK for request code 257 closes this screen as well.
            case 257:
                if (resultCode == Activity.RESULT_OK)
                {
                    onBackPressed();
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg)
        {
            onBackPressed();
        }
        else if (v.getId() == R.id.helpImg)
        {

        }
        else if (v.getId() == R.id.clearKeyword)
        {

            // Setting the text to "" also runs afterTextChanged, which sets keyword to "" again
            // and hides the clear icon.
            keyword = "";
            searchEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setNavigationBarColor(this, R.color.white, true);

        setContentView(R.layout.mint_product_list_activity);

        // Without extras the screen closes before any view is bound or any request is made.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            onBackPressed();
            return;
        }
        category = bundle.getString("category");

        bindViews();
        // bindViews must come first because the observer, the listeners and the grid setup all use
        // its fields.
        observeViewModel();
        setupListeners();
        setupRecyclerView();
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Every return to the screen reloads from page 1, and because reloadPending is set, that
        // result replaces the current list once an adapter exists.
        pageIndex = 1;
        reloadPending = true;
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(pageIndex + ""))
        {
            if (TextUtils.isEmpty(keyword))
            {
                viewModel.loadBrands(category, pageIndex);
                return;
            }
            viewModel.searchBrands(category, pageIndex, keyword);
        }
    }
}
