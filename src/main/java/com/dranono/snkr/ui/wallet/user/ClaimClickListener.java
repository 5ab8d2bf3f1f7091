/*
 * Opens ClaimReviewAty for the tapped notification, passing the notification's id as the RECORD_ID
 * extra.
 */
package com.dranono.snkr.ui.wallet.user;

import android.content.Intent;

import app.ui.adapter.BaseListAdapter;

class ClaimClickListener implements BaseListAdapter.OnItemClickListener {
    final NotificationListFragment fragment;

    ClaimClickListener(NotificationListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 子项点击处理
     *
     * @param position 位置
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(fragment.getActivity(), ClaimReviewAty.class);
        // Reads the fragment's adapter at click time, so the position maps into whatever list it
        // holds after any refresh or append.
        intent.putExtra("RECORD_ID", fragment.adapter.getNotification(position).getId());
        fragment.startActivity(intent);
    }
}
