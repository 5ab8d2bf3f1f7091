package com.dranono.snkr.ui.wallet.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView滚动监听类
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * outer.pageSize is the running total of items requested, not the size of one page; each load
     * adds 20. With totalCount 45, loads start at 20 and 40, and none at 60.
     */
    final OrderListFragment outer;

    LoadMoreScrollListener(OrderListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 使用 canScrollVertically 检测是否滚动到底部
        // canScrollVertically(1) 表示检测向下（底部）是否还可以滚动
        // 如果返回 false，表示已经滚动到底部
        if (!recyclerView.canScrollVertically(1)) {
            if (outer.pageSize < outer.totalCount) {
                outer.currentPage++;
                outer.pageSize += 20;
                outer.progressBar.setVisibility(View.VISIBLE);
                outer.orderViewModel.loadOrderList(outer.orderType, outer.currentPage, 20);
            }
        }
    }
}
