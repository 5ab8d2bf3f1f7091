/*
 * Shows one product's header from intent extras and a paged list of its sold orders, requested by
 * skcCode 20 at a time. onCreate asks for the first page, and reaching the bottom asks for the
 * next while fewer items have been requested than the reported total. Pull-to-refresh resets the
 * counters and asks for page one again. Every result passes through handleSoldResult, which builds
 * a new adapter or appends to the current one depending on whether orders is null.
 */
package com.dranono.snkr.ui.mall.market;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranono.realy.R;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MarketOrder;
import com.dranono.snkr.widget.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.ui.adapter.LatestSoldAdapter;
import app.net.Resource;
import app.viewmodel2.MarketViewModel;
import app.util.StatusBarUtils;

import java.util.List;

public class LatestSoldAty extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView backImg, productImg;
    private FrameLayout imageLayout;
    private AppCompatTextView nameView, priceView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;

    private MarketViewModel viewModel;

    /**
     * Copied from intent extras in onCreate; skcCode identifies the product in every order
     * request.
     */
    private String skcCode, cover, productName, currency, price;

    private LatestSoldAdapter adapter;

    /**
     * Null means the next successful page starts a fresh adapter, and loadFirstPage sets it back
     * to null. Once set it only marks that the first page has arrived, since later pages go
     * straight to the adapter.
     */
    private List<MarketOrder> orders;
    /**
     * requestedCount counts the items asked for so far and is compared with total to decide whether
     * more pages exist. With total 45: 20, then 40, then 60, and loading stops.
     */
    private int page = 1, requestedCount = 20, total;
    /** True while a next-page request is out, so reaching the bottom again asks for no other page. */
    private boolean loading;

    private void bindViews(){
        backImg = findViewById(R.id.backImg);
        imageLayout = findViewById(R.id.productImgLayout);
        productImg = findViewById(R.id.productImg);
        nameView = findViewById(R.id.productNameTV);
        priceView = findViewById(R.id.priceTV);
        progressBar = findViewById(R.id.progressBar);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        final int padding = getResources().getDimensionPixelSize(R.dimen.product_grid_spacing);
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, padding, true));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the list cannot scroll further down
                if (!recyclerView.canScrollVertically(1)
                        && (requestedCount < total) && !loading) {
                    loading = true;
                    // page and requestedCount advance before the request, so after a failed page
                    // the next trigger moves on to the following page instead of retrying it.
                    page += 1;
                    requestedCount += 20;
                    progressBar.setVisibility(View.VISIBLE);
                    // Every request asks for 20 items, whatever requestedCount has grown to.
                    viewModel.loadOrders(skcCode, page, 20);
                }
            }
        });
    }

    private void setupViewModel(){
        viewModel = new ViewModelProvider(this).get(MarketViewModel.class);
        viewModel.getOrders().observe(this, result -> handleSoldResult(result));
    }

    /**
     * Any result, success or failure, ends a pull-to-refresh and a next-page load and hides the
     * progress bar.
     */
    private void handleSoldResult(Resource<BaseRespList<MarketOrder>> result){
        loading = false;
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        switch (result.status){
            case SUCCESS:
                BaseRespList<MarketOrder> baseRespList = result.data;
                // Refreshed from every successful page; the scroll listener compares
                // requestedCount with it.
                total = baseRespList.getTotal();
                // With no orders an adapter over null replaces any list shown before; orders stays
                // null, so the next result also starts a new adapter.
                if(total == 0){
                    adapter = new LatestSoldAdapter(null);
                    recyclerView.setAdapter(adapter);
                }else{
                    List<MarketOrder> soldList = baseRespList.getItems();
                    // After a refresh orders is null, so the first page replaces the adapter
                    // instead of being appended to the old list.
                    if (orders == null) {
                        adapter = new LatestSoldAdapter(soldList);
                        recyclerView.setAdapter(adapter);
                        orders = soldList;
                    } else {
                        adapter.addItems(soldList);
                    }
                }

                break;

            case FAILED:
                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
                break;
        }

        progressBar.setVisibility(View.INVISIBLE);
    }

    private void loadFirstPage(){
        // Resets paging so the scroll listener's check starts again from 20; total keeps its last
        // value until the new result arrives.
        page = 1;
        requestedCount = 20;
        orders = null;
        progressBar.setVisibility(View.VISIBLE);
        viewModel.loadOrders(skcCode, page, 20);
    }

    private void setupListeners(){
        backImg.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(() -> loadFirstPage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setNavigationBarColor(this, R.color.white, true);
        setContentView(R.layout.latest_sold_activity);
        bindViews();
        setupListeners();
        setupViewModel();
        setupRecyclerView();

        // Without extras there is no skcCode, so the screen closes through onBackPressed and
        // returns before any request; views and observers are already set up by then.
        Bundle args = getIntent().getExtras();
        if(args==null){
            onBackPressed();
            return;
        }

        skcCode = args.getString("skcCode");
        cover = args.getString("cover");
        productName = args.getString("productName");
        currency = args.getString("currency");
        price = args.getString("price");

        bindProductInfo();

        progressBar.setVisibility(View.VISIBLE);
        // page is still 1 from its initializer, so this asks for the first 20 orders.
        viewModel.loadOrders(skcCode, page, 20);
    }

    private void bindProductInfo(){
        MMKV store = MMKV.defaultMMKV();
        int screenWidth = store.decodeInt("screen_width");
        // The image frame is a square a fifth of the screen width that MainActivity cached under
        // screen_width; a width of 1080 gives 216 by 216 pixels.
        final int imageWidth = screenWidth / 5;
        ConstraintLayout.LayoutParams imageLayoutParams =
                new ConstraintLayout.LayoutParams(imageWidth, imageWidth);
        imageLayout.setLayoutParams(imageLayoutParams);
        Glide.with(this).load(cover).into(productImg);
        nameView.setText(productName);
        // Currency and price are joined with two spaces; a missing extra appears as the text null.
        String priceText = currency+"  "+price;
        priceView.setText(priceText);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backImg){
            onBackPressed();
        }
    }
}
