/*
 * Declares only the two-argument constructor. It can be inflated from layout XML but not built in
 * code from a Context alone.
 */
package com.dranono.snkr.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The collection list; its callers use it as a plain RecyclerView.
 */
public class AKSlideRecyclerView extends RecyclerView {

    public AKSlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
