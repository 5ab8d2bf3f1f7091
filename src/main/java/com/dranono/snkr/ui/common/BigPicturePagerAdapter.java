/*
 * Feeds the image pager: the page count and each page's path come from the host dialog's
 * picturePaths, read again on every call.
 */
package com.dranono.snkr.ui.common;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * 大图适配器
 */
class BigPicturePagerAdapter
        extends FragmentStateAdapter {

    final BigPictureListDialogFragment host;

    public BigPicturePagerAdapter(BigPictureListDialogFragment host, Fragment fragment) {
        super(fragment);
        this.host = host;
    }

    @Override
    public int getItemCount() {
        return host.picturePaths.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Each page is a new BigPictureFragment for the path at that position.
        return BigPictureFragment.createWithCover(host.picturePaths.get(position));
    }
}
