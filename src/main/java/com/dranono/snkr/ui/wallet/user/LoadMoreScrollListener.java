package com.dranono.snkr.ui.wallet.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView滚动监听类
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * fragment.requestedCount is the running total of items requested, not the size of one page;
     * each load adds 20. With totalCount 45, loads start at 20 and 40, and none at 60.
     */
    final OrderListFragment fragment;

    LoadMoreScrollListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 使用 canScrollVertically 检测是否滚动到底部
        // canScrollVertically(1) 表示检测向下（底部）是否还可以滚动
        // 如果返回 false，表示已经滚动到底部
        if (!recyclerView.canScrollVertically(1)) {
            if (fragment.requestedCount < fragment.totalCount) {
                fragment.currentPage++;
                fragment.requestedCount += 20;
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.orderViewModel.loadOrderList(fragment.orderType, fragment.currentPage, 20);
            }
        }
    }
}
