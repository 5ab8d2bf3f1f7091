/*
 * Mirrors the search field into MarketFragment.searchKeyword after every edit. It starts no search
 * itself, so the keyword matters only when the fragment reads it.
 */
package com.dranono.snkr.ui.mall.market;

import android.text.Editable;
import android.text.TextWatcher;

// 검색 입력값을 MarketFragment.searchKeyword 에 반영한다
class SearchTextWatcher implements TextWatcher {

    private final MarketFragment marketFrg;

    SearchTextWatcher(MarketFragment marketFrg) {
        this.marketFrg = marketFrg;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        marketFrg.searchKeyword = s.toString();
    }
}
