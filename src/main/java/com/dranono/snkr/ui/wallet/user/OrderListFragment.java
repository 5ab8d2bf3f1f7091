/*
 * Shows one category of orders as a paged list and opens the order detail screen for a tapped
 * order. onActivityCreated subscribes to the order view model, sets up the list with a
 * LoadMoreScrollListener and loads page 1. That listener reads and updates the package-private
 * paging fields and the progress bar directly when the list reaches its bottom. Pull to refresh
 * and an OK result from the detail screen both go through refreshList, which resets paging so the
 * next result rebuilds the adapter instead of appending to it.
 */
package com.dranono.snkr.ui.wallet.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranono.realy.R;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.OrderDetail;
import com.dranono.snkr.widget.GridSpacingDecoration;

import app.net.Resource;
import app.ui.adapter.OrderDetailAdapter;
import app.viewmodel2.OrderViewModel;

import java.util.List;

/**
 * 订单列表分页碎片
 */
public class OrderListFragment extends Fragment {
    ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    OrderViewModel orderViewModel;
    int currentPage = 1;
    /**
     * Starts at 20, the size of the first page. LoadMoreScrollListener only loads more while this
     * is below totalCount, so with a totalCount of 20 the first page is the only request.
     */
    int requestedCount = 20;
    /**
     * Total number of orders as reported by the last successful result.
     */
    int totalCount;
    private List<OrderDetail> orders;
    private OrderDetailAdapter orderAdapter;
    private int itemWidth;
    String orderType; // 订单分类
    private int screenWidth;

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        final int spacingPx = getResources().getDimensionPixelSize(R.dimen.product_grid_spacing);
        // Each item gets a fifth of the screen width in whole pixels: 1080 gives 216, and 1082
        // also gives 216. screenWidth is 0 when no arguments were given.
        itemWidth = screenWidth / 5;
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, spacingPx, false));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    private void observeViewModel() {
        orderViewModel = new ViewModelProvider(this).get(OrderViewModel.class);
        orderViewModel.getOrderHistory().observe(this, this::handleResult);
    }

    private void handleResult(Resource rs) {
        // Stops any running pull-to-refresh animation, whatever the status.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        switch (rs.status) {
            case SUCCESS:
                BaseRespList resp = (BaseRespList) rs.data;
                totalCount = resp.getTotal();
                // With no orders, an adapter with a null list replaces the old one without a click
                // listener, and orders stays null.
                if (totalCount == 0) {
                    orderAdapter = new OrderDetailAdapter(itemWidth, null);
                    recyclerView.setAdapter(orderAdapter);
                    break;
                }
                List<OrderDetail> orderList = resp.getItems();
                if (orders == null) {
                    orderAdapter = new OrderDetailAdapter(itemWidth, orderList);
                    recyclerView.setAdapter(orderAdapter);
                    orderAdapter.setOnOrderDetailClickListener(this::onOrderClicked);
                    orders = orderList;
                } else {
                    orderAdapter.appendOrderDetails(orderList);
                }
                break;

            case FAILED:
                Toast.makeText(getContext(), rs.message, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
        // Runs for every status, including the empty case that breaks out of the switch early.
        progressBar.setVisibility(View.INVISIBLE);
    }

    // 订单项点击响应
    private void onOrderClicked(OrderDetail o) {
        Intent intent = new Intent(getContext(), OrderDetailAty.class);
        intent.putExtra("id", o.getId());
        // The request code 5555 is the one onActivityResult checks for.
        startActivityForResult(intent, 5555);
    }

    private void refreshList() {
        // Resets paging to the state a new fragment starts with: page 1 and 20 items requested.
        currentPage = 1;
        requestedCount = 20;
        // Clearing orders makes handleResult build a fresh adapter for page 1 instead of
        // appending.
        orders = null;
        progressBar.setVisibility(View.VISIBLE);
        orderViewModel.loadOrderList(orderType, currentPage, 20);
    }

    public static OrderListFragment newInstance(int screenWidth, String orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("orderType", orderType);
        args.putInt("screen_width", screenWidth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        observeViewModel();
        setupRecyclerView();
        swipeRefreshLayout.setOnRefreshListener(this::refreshList);
        // A tab page let go by the pager comes back as this same fragment with a new view, so it
        // starts again from page 1 with an adapter of its own.
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5555 && resultCode == Activity.RESULT_OK) {
            // When the detail screen returns OK, the list is reloaded from the first page.
            refreshList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both fields keep their defaults: a null order type and a zero screen
        // width.
        if (args == null) {
            return;
        }
        orderType = args.getString("orderType");
        screenWidth = args.getInt("screen_width");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview_fragment, container, false);
        initViews(view);
        return view;
    }
}
