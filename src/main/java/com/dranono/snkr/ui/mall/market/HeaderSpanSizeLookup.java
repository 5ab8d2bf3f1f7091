/*
 * Tells a GridLayoutManager how many columns each item covers: position 0 spans two, every other
 * position spans one; the constructor keeps nothing.
 */
package com.dranono.snkr.ui.mall.market;

import androidx.recyclerview.widget.GridLayoutManager;

// 1.配合GridLayoutManager中的spanCount属性，让recyclerView中的Item的大小可以根据你的指定来决定
// 2.返回 2，就代表第一个Item是占用两份位置的
class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    HeaderSpanSizeLookup(MarketFragment marketFrg) {
    }

    @Override
    public int getSpanSize(int position) {
        return position == 0 ? 2 : 1;
    }
}
