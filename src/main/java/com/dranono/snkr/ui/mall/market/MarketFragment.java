/*
 * Shows market products in a two-column grid that the user narrows by brand, by category or by a
 * typed keyword, with pull-to-refresh and a detail screen per product. User actions turn into
 * filter calls on MarketViewModel: tab taps open the popup lists, popup picks call setFilters, and
 * the search action calls setFilter. The ViewModel's two LiveData streams come back through
 * handleBrandCategoryResult, which enables the tabs, and handleProductsResult, which replaces the
 * grid adapter. onCreate must read the screen width before setupProductGrid uses it, and the
 * popups are built lazily on first tap from the brand and category lists the ViewModel delivered.
 */
package com.dranono.snkr.ui.mall.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranono.realy.R;
import com.dranono.snkr.application.RealyApplication;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MarketBrandAndCategory;
import com.dranono.snkr.entity.MarketProduct;

import app.ui.adapter.MarketProductAdapter;
import app.ui.adapter.PopupListAdapter;
import app.net.Resource;
import app.viewmodel2.MarketViewModel;

import java.util.HashMap;
import java.util.List;

// 상품브랜드, 분류, 상품명검색에 따라 상품을 검색하는 플래그먼트
public class MarketFragment extends Fragment implements View.OnClickListener
{

    /**
     * View references filled by bindViews in onCreateView; every method that touches them assumes
     * onCreateView has already run.
     */
    private AppCompatImageView searchIcon;
    private LinearLayout tabLayout;
    private AppCompatTextView brandTextView;
    private AppCompatTextView categoryTextView;
    private AppCompatEditText searchEditText;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView productList;

    // variables
    private int screenWidth;
    /**
     * Pixel widths from setupProductGrid, handed unchanged to each new MarketProductAdapter.
     */
    private int itemWidth;
    private int spacedItemWidth;

    /**
     * True while the search box replaces the tabs; the search icon flips it and a submitted search
     * sets it back to false.
     */
    private boolean searchVisible;

    /**
     * Both popups stay null until their tab is first tapped, which is why the dismiss helpers test
     * for null.
     */
    private PopupWindow brandPopup;
    private PopupWindow categoryPopup;

    /**
     * Set only by a successful brand and category result. A popup is built once, from whatever
     * list the field holds at its first tap.
     */
    private List<String> brands;
    private List<String> categories;
    /**
     * Created in setupViewModel; the lifecycle callbacks and listeners that call it depend on
     * onActivityCreated having run first.
     */
    private MarketViewModel productViewModel;

    // 검색 입력값 (SearchTextWatcher가 갱신)
    String searchKeyword = "";

    //BRAND 전시창 창조
    // 브랜드 리스트를 전시하는 팝업창 창조
    private void createBrandPopup()
    {
        brandPopup = new PopupWindow(getContext());

        // Inflated without a parent because the view becomes the popup's content rather than part
        // of the fragment layout.
        View popupView = getLayoutInflater()
                .inflate(R.layout.popup_window_layout, null);

        RecyclerView popupRView = popupView.findViewById(R.id.popupRView);
        LinearLayoutManager popupLayout = new LinearLayoutManager(getContext());
        popupLayout.setOrientation(LinearLayoutManager.VERTICAL);
        popupRView.setLayoutManager(popupLayout);
        popupRView.addItemDecoration(
                new DividerItemDecoration(popupRView.getContext(), popupLayout.getOrientation())
        );

        // Picks from this list go to onBrandSelected, which applies the filter and closes the
        // popup.
        PopupListAdapter popupListAdapter = new PopupListAdapter(brands);
        popupRView.setAdapter(popupListAdapter);
        popupListAdapter.setOnStringSelectListener(this::onBrandSelected);

        brandPopup.setContentView(popupView);
        brandPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    //Category 전시창 창조
    // 모든 제품파렬 리스트를 전시하는 팝업창 창조
    private void createCategoryPopup()
    {
        categoryPopup = new PopupWindow(getContext());

        View popupView = getLayoutInflater()
                .inflate(R.layout.popup_window_layout, null);

        RecyclerView popupRView = popupView.findViewById(R.id.popupRView);
        LinearLayoutManager popupLayout = new LinearLayoutManager(getContext());
        popupLayout.setOrientation(LinearLayoutManager.VERTICAL);
        popupRView.setLayoutManager(popupLayout);
        popupRView.addItemDecoration(
                new DividerItemDecoration(popupRView.getContext(), popupLayout.getOrientation())
        );

        // Built the same way as the brand popup, but it lists categories and routes picks to
        // onCategorySelected.
        PopupListAdapter popupListAdapter = new PopupListAdapter(categories);
        popupRView.setAdapter(popupListAdapter);
        popupListAdapter.setOnStringSelectListener(this::onCategorySelected);

        categoryPopup.setContentView(popupView);
        categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // 브랜드별 팝업창 소멸
    private void dismissBrandPopup()
    {
        // Checking for null lets onPause, onHiddenChanged and onClick call this even if the popup
        // was never opened.
        if (brandPopup != null && brandPopup.isShowing()) {
            brandPopup.dismiss();
        }
    }

    // 제품파렬 팝업창 사라지기
    private void dismissCategoryPopup()
    {
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        }
    }

    //뷰 초기화
    private void bindViews(View view)
    {
        // The IDs brandTV and classifyTV are the same ones onClick compares against to tell the
        // two tabs apart.
        searchIcon = view.findViewById(R.id.searchIcon);
        tabLayout = view.findViewById(R.id.tabLayout);
        brandTextView = view.findViewById(R.id.brandTV);
        categoryTextView = view.findViewById(R.id.classifyTV);
        searchEditText = view.findViewById(R.id.searchEditText);
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        productList = view.findViewById(R.id.recyclerView);
    }

    // 검색 입력창 숨기기
    private void hideSearchInput()
    {
        // Disabling the edit text as well as hiding it keeps it from taking input while the tabs
        // are shown.
        searchEditText.setVisibility(View.GONE);
        searchEditText.setEnabled(false);
        tabLayout.setVisibility(View.VISIBLE);
    }

    //키보드 숨기기
    private void hideKeyboard() {
        // When the fragment is detached there is no activity and nothing is done.
        if (getActivity() == null) {
            return;
        }
        // The keyboard is hidden through the focused view's window token; if nothing has focus,
        // the keyboard is left as it is.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) RealyApplication.getInstance()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //상품리스트 Layout 설정
    private void setupProductGrid()
    {
        final int spacing = getResources().getDimensionPixelSize(R.dimen.product_grid_spacing);
        // Integer halves of the width after spacing is removed. For example, with screenWidth 1080
        // and spacing 16, itemWidth = (1080 − 32) / 2 = 524 and spacedItemWidth = (1080 − 48) / 2
        // = 516. If the fragment had no arguments, screenWidth is 0 and both values come out
        // negative.
        itemWidth = (screenWidth - spacing * 2) / 2;
        spacedItemWidth = (screenWidth - spacing * 3) / 2;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        productList.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
    }

    //viewmodel 설정
    private void setupViewModel()
    {
        // The ViewModel is scoped to this fragment, and both observers use the fragment itself as
        // lifecycle owner.
        productViewModel = new ViewModelProvider(this).get(MarketViewModel.class);
        productViewModel.getBrandAndCategory().observe(this, this::handleBrandCategoryResult);
        productViewModel.getProducts().observe(this, this::handleProductsResult);
    }

    //브랜드별 상품리스트를 보여준다.
    private void onBrandSelected(String brand)
    {
        // The map is rebuilt from both tabs on every pick. A tab whose text still equals its
        // placeholder label adds no entry. For example, with category "Shoes" already chosen,
        // picking brand "All" gives {category=Shoes}.
        brandTextView.setText(brand);
        HashMap<String, String> params = new HashMap<>();

        if (!categoryTextView.getText().equals(getString(R.string.category)))
        {
            params.put("category", categoryTextView.getText().toString());
        }

        // The list entry "All" means no brand filter, although its text still replaces the tab
        // label.
        if (!brand.equals("All"))
        {
            params.put("brand", brand);
        }

        productViewModel.setFilters(params);
        // The popup cannot be null here, because this callback only comes from its own list.
        brandPopup.dismiss();

        highlightBrandTab();
    }

    //제품파렬 상품리스트
    private void onCategorySelected(String category)
    {
        // Mirrors onBrandSelected: the brand tab contributes its text unless it still shows the
        // placeholder label, and "All" drops the category key.
        categoryTextView.setText(category);
        HashMap<String, String> params = new HashMap<>();

        if (!brandTextView.getText().equals(getString(R.string.brand)))
        {
            params.put("brand", brandTextView.getText().toString());
        }

        if (!"All".equals(category))
        {
            params.put("category", category);
        }

        productViewModel.setFilters(params);
        categoryPopup.dismiss();

        highlightCategoryTab();
    }

    private void handleBrandCategoryResult(Resource<MarketBrandAndCategory> result)
    {
        // Only SUCCESS and FAILED are acted on; any other status leaves the lists and tab
        // clickability as they were.
        switch (result.status)
        {
            case SUCCESS:
                MarketBrandAndCategory brandAndProductCategories = result.data;

                // These assignments replace the fields. A popup that has already been created
                // keeps the list it was built with.
                brands = brandAndProductCategories.getBrands();
                categories = brandAndProductCategories.getCategories();

                // Making the tabs clickable is what lets their taps reach onClick and open the
                // popups.
                brandTextView.setClickable(true);
                categoryTextView.setClickable(true);
                break;

            case FAILED:
                brandTextView.setClickable(false);
                categoryTextView.setClickable(false);

                break;
        }
    }

    //상품 API 서바액세스 결과 처리
    // 다른상황에 따라 다른 행동을 한다.
    // 1. 성공
    // 2. 실패
    private void handleProductsResult(Resource<BaseRespList<MarketProduct>> result)
    {
        // The swipe spinner is stopped for every result, whether it succeeded or failed.
        if (swipeRefreshLayout.isRefreshing())
        {
            swipeRefreshLayout.setRefreshing(false);
        }

        switch (result.status)
        {
            case SUCCESS:
                List<MarketProduct> mallProducts = result.data.getItems();

                // Each successful result gets a fresh adapter built with the precomputed item
                // widths, and the click listener is attached again.
                MarketProductAdapter marketProductAdapter = new MarketProductAdapter(itemWidth, spacedItemWidth, mallProducts);
                productList.setAdapter(marketProductAdapter);
                marketProductAdapter.setOnProductClickListener(this::openProductDetail);
                break;

            case FAILED:
                Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
                break;
        }

        // The progress bar is hidden whatever the status, which ends the VISIBLE state set before
        // each request.
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void openProductDetail(MarketProduct marketProduct)
    {
        Intent intent = new Intent(getActivity(), MarketProDtlAty.class);
        // The detail screen receives the product's code under the key "skcCode".
        intent.putExtra("skcCode", marketProduct.getSkcCode());
        // Request code 265 is the value onActivityResult checks before reloading.
        startActivityForResult(intent, 265);
    }

    //상품리스트 새로고침
    private void refreshProducts()
    {
        // Reruns the query with the filters already stored in the ViewModel; the result returns
        // through handleProductsResult.
        progressBar.setVisibility(View.VISIBLE);
        productViewModel.applyFilters();
    }

    //제품 검색단어 설정
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event)
    {
        // IME_NULL is included so that an Enter key press submits the search just like the
        // keyboard's search action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)
        {
            progressBar.setVisibility(View.VISIBLE);

            // searchKeyword holds the latest text. Only the keyword filter is set here, and both
            // tabs go back to their placeholder labels and neutral colours.
            productViewModel.setFilter("keywords", searchKeyword);

            brandTextView.setText(R.string.brand);
            categoryTextView.setText(R.string.category);

            resetTabs();
            searchVisible = false;
            hideSearchInput();
            hideKeyboard();
            // Returning true consumes the action, so the editor does not handle it further.
            return true;
        }
        return false;
    }

    public static MarketFragment newInstance(int width)
    {
        // The width is stored under "screen_width", the key onCreate reads back.
        MarketFragment fragment = new MarketFragment();

        Bundle args = new Bundle();
        args.putInt("screen_width", width);
        fragment.setArguments(args);

        return fragment;
    }

    //리스너 초기화
    private void setupListeners()
    {
        //검색리스너
        searchIcon.setOnClickListener(this);
        //브랜드별 리스너
        brandTextView.setOnClickListener(this);
        //제품파렬 리스너
        categoryTextView.setOnClickListener(this);
        // setOnClickListener makes the tabs clickable; they stay unclickable until
        // handleBrandCategoryResult has the lists the popups are built from.
        brandTextView.setClickable(false);
        categoryTextView.setClickable(false);
        //당겨서 새로고침
        swipeRefreshLayout.setOnRefreshListener(this::refreshProducts);

        // EditText에 대한 TextWatcher 추가
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        // EditText에 액션 리스너 추가
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    // edittext 보여주기
    private void showSearchInput()
    {
        // Together with hideSearchInput, this ensures the search box and the tab row are never
        // both visible.
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.setEnabled(true);
        tabLayout.setVisibility(View.GONE);
    }

    //브랜드 팝업창 토글링
    private void toggleBrandPopup()
    {
        // The first tap creates the popup and shows it under the tab. Later taps alternate between
        // dismissing and showing the same instance.
        if (brandPopup == null)
        {
            createBrandPopup();
            brandPopup.showAsDropDown(brandTextView);
        }
        else if (brandPopup.isShowing())
        {
            brandPopup.dismiss();
        }
        else
        {
            brandPopup.showAsDropDown(brandTextView);
        }
    }

    //제품파렬 팝업창 토글링
    private void toggleCategoryPopup()
    {
        if (categoryPopup == null)
        {
            createCategoryPopup();
            categoryPopup.showAsDropDown(categoryTextView);
        }
        else if (categoryPopup.isShowing())
        {
            categoryPopup.dismiss();
        }
        else
        {
            categoryPopup.showAsDropDown(categoryTextView);
        }
    }

    //브랜드별 상품 탭 부분을 쟁조롭게 표시해준다.
    private void highlightBrandTab()
    {
        // The selected tab gets a black background with white text and icon, and the other tab
        // goes back to gray with black.
        brandTextView.setBackgroundResource(R.drawable.bg_tab_black);
        brandTextView.setTextColor(getResources().getColor(R.color.white, null));
        brandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_mall_tab_menu_white, 0);

        categoryTextView.setBackgroundResource(R.drawable.bg_tab_gray);
        categoryTextView.setTextColor(getResources().getColor(R.color.black, null));
        categoryTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_mall_tab_menu_black, 0);
    }

    //제품별 상품 탭 부분을 쟁조롭게 표시해준다.
    private void highlightCategoryTab() {
        // This is the reverse of highlightBrandTab: the category tab becomes black and the brand
        // tab gray.
        brandTextView.setBackgroundResource(R.drawable.bg_tab_gray);
        brandTextView.setTextColor(getResources().getColor(R.color.black, null));
        brandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_mall_tab_menu_black, 0);

        categoryTextView.setBackgroundResource(R.drawable.bg_tab_black);
        categoryTextView.setTextColor(getResources().getColor(R.color.white, null));
        categoryTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_mall_tab_menu_white, 0);
    }

    //제품의 브랜드탭과 제품파렬 탭을 default 선으로 전시한다.
    private void resetTabs()
    {
        // Both tabs are set to the unselected gray style; onSearchAction uses this after a keyword
        // search.
        brandTextView.setBackgroundResource(R.drawable.bg_tab_gray);
        brandTextView.setTextColor(getResources().getColor(R.color.black, null));
        brandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_mall_tab_menu_black, 0);

        categoryTextView.setBackgroundResource(R.drawable.bg_tab_gray);
        categoryTextView.setTextColor(getResources().getColor(R.color.black, null));
        categoryTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_mall_tab_menu_black, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // setupProductGrid needs screenWidth from onCreate. setupViewModel must come before
        // loadMarket and setFilters, because both use productViewModel.
        setupListeners();
        setupProductGrid();

        setupViewModel();

        //카테고리 메쎄즈를 가져온다.
        productViewModel.loadMarket();

        // 상품리스트를 가져온다.
        progressBar.setVisibility(View.VISIBLE);
        // An empty map starts the first product request without any brand, category or keyword
        // filter.
        productViewModel.setFilters(new HashMap<>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // 265 must match the request code in openProductDetail. The list reloads only when the
        // detail screen reports success.
        if (requestCode == 265 && resultCode == Activity.RESULT_OK)
        {
            progressBar.setVisibility(View.VISIBLE);
            productViewModel.applyFilters();
        }
    }

    //화면폭 반출
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, screenWidth stays 0.
        if (bundle == null)
        {
            return;
        }
        screenWidth = bundle.getInt("screen_width");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        View root = inflater.inflate(R.layout.market_fragment, container, false);
        bindViews(root);
        return root;
    }

    //숨김 상태 변경: 숨겨지면 팝업창 닫기, 보이면 상품리스트 새로고침
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // This runs when a transaction hides or shows the fragment, not on the normal lifecycle
        // events.
        super.onHiddenChanged(hidden);

        if (hidden)
        {
            dismissBrandPopup();
            dismissCategoryPopup();
        }
        else
        {
            // Each time the fragment becomes visible again, the list reloads with the current
            // filters.
            progressBar.setVisibility(View.VISIBLE);
            productViewModel.applyFilters();
        }
    }

    @Override
    public void onClick(View v)
    {
        // All three clickable views use this fragment as their listener, so the view ID picks the
        // action.
        if (v.getId() == R.id.searchIcon)
        {
            // Any open popup is closed before the search box is toggled, so it does not float over
            // the search input.
            dismissBrandPopup();
            dismissCategoryPopup();

            searchVisible = !searchVisible;
            if (searchVisible)
            {
                showSearchInput();
            }
            else
            {
                hideSearchInput();
                hideKeyboard();
            }
        }
        else if (v.getId() == R.id.brandTV)
        {
            // Closing the other popup first keeps at most one popup on screen.
            dismissCategoryPopup();
            toggleBrandPopup();
        }
        else if (v.getId() == R.id.classifyTV)
        {
            dismissBrandPopup();
            toggleCategoryPopup();
        }
    }

    //일시정지시 팝업창 닫기
    @Override
    public void onPause() {
        super.onPause();

        // Closing the popups here means none stays on screen while the fragment is paused.
        dismissBrandPopup();
        dismissCategoryPopup();
    }

}
