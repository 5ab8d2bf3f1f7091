/*
 * Watches downward scrolls of a linear list and asks for the next page once the last visible item
 * is within five of the item count. The loading flag blocks new requests until the item count
 * grows past the count recorded at the last request. currentPage and previousTotal carry this
 * state across calls, and reset() clears them for a fresh list.
 */
package com.dranono.snkr.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a downward scroll comes near the end of the list. Pages are counted
 * from 0 (the page the screen loads itself); the first call passes 1. A page that adds no items
 * stops further calls until reset().
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public interface Callback {
        void loadPage(int page);
    }

    public interface PageCallback {
        void onPageSelected(int page);
    }

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private Callback callback;
    private PageCallback pageCallback;
    private int currentPage;
    private int previousTotal;
    private boolean loading;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void reset() {
        currentPage = 0;
        previousTotal = 0;
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is 0 on layout passes too, so a short list that is never scrolled down makes no
        // request.
        if (dy <= 0) {
            return;
        }
        int total = layoutManager.getItemCount();
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // Example: with 20 items and the last visible at 15, 15 + 5 >= 20, so page 1 is requested
        // and previousTotal becomes 20.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            loading = true;
            previousTotal = total;
            currentPage++;
            if (callback != null) {
                callback.loadPage(currentPage);
            }
            if (pageCallback != null) {
                pageCallback.onPageSelected(currentPage);
            }
        }
    }
}
