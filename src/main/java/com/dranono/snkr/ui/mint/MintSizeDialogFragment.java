/*
 * Shows a centered dialog with a grid of product sizes read from the "sizeList" argument, and lets
 * the user pick one. Each click leaves at most the tapped size checked. onActivityCreated runs the
 * setup in a fixed order. It reads the padding first, then sizes the window from screen dimensions
 * stored in MMKV, then derives the column count from the longest size label, then builds the grid.
 * Clicks change the same list that OK hands back to the host.
 */
package com.dranono.snkr.ui.mint;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.ProductSize;
import com.dranono.snkr.widget.GridSpacingDecoration;
import com.tencent.mmkv.MMKV;

import app.ui.adapter.ProductSizeAdapter;
import app.util.FormatUtils;

import java.util.ArrayList;

public class MintSizeDialogFragment extends DialogFragment {

    private RecyclerView sizeRecyclerView;
    private AppCompatTextView okTextView;
    private ArrayList<ProductSize> sizes;
    private int screenWidth;
    /**
     * Starting value only. computeSpanCount overwrites it before setupRecycler reads it.
     */
    private int spanCount = 4;
    private int horizontalPadding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.Transparent_Dialog_Style);

        Bundle args = getArguments();
        // Without arguments the dialog dismisses itself and sizes stays null.
        if (args != null && getActivity() != null) {
            sizes = args.getParcelableArrayList("sizeList");
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = getLayoutInflater().inflate(R.layout.mint_size_fragment, container, false);

        bindViews(dialogView);

        return dialogView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read first because the window width and the column count both depend on it.
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.market_size_padding);

        applyWindowLayout();

        // Must follow applyWindowLayout, which is where screenWidth gets its value.
        computeSpanCount();

        setupRecycler();

        setupListeners();
    }

    private void applyWindowLayout() {
        MMKV mmkv = MMKV.defaultMMKV();
        // Stored before the dialog and window null checks, so computeSpanCount still has a width
        // if this method returns early.
        screenWidth = mmkv.decodeInt("screen_width");
        int screenHeight = mmkv.decodeInt("screen_height");

        Dialog dialog = getDialog();
        if (dialog == null) return;

        Window window = dialog.getWindow();
        if (window == null) return;

        window.setGravity(Gravity.CENTER);
        // Width leaves one padding on each side. The height divides before it multiplies, so with
        // a height of 1001 it is 1001/5 = 200, times 2 = 400.
        window.setLayout(screenWidth - horizontalPadding * 2, screenHeight / 5 * 2);
    }

    // Dynamically determine number of columns based on the width of the longest size string.
    private void computeSpanCount() {
        String longestText = "";
        int maxLength = Integer.MIN_VALUE;

        for (ProductSize size : sizes) {
            int len = size.getSize().length();
            // Using >= makes a tie go to the later entry. Length here is a character count, and
            // the pixel width is measured only for the winner.
            if (len >= maxLength) {
                maxLength = len;
                longestText = size.getSize();
            }
        }

        int textSize = getResources().getDimensionPixelSize(R.dimen.default_text_size);
        int textWidth = FormatUtils.measureTextWidth(textSize, longestText);

        // Integer division rounds down. For example, width 1080, padding 20 and text width 100
        // give (1080 - 80) / (100 + 20) = 1000 / 120 = 8 columns.
        spanCount = (screenWidth - horizontalPadding * 4) / (textWidth + horizontalPadding);
    }

    private void bindViews(View dialogView) {
        sizeRecyclerView = dialogView.findViewById(R.id.recyclerView);
        okTextView = dialogView.findViewById(R.id.okTV);
    }

    private void setupRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);

        // The decoration gets the same span count and padding as the layout manager, so the
        // spacing matches the columns.
        sizeRecyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, horizontalPadding, false));
        sizeRecyclerView.setLayoutManager(layoutManager);

        ProductSizeAdapter adapter = new ProductSizeAdapter(sizes);
        sizeRecyclerView.setAdapter(adapter);
        adapter.setOnSizeClickListener((size, pos) -> onSizeClicked(adapter, size, pos));
    }

    private void onSizeClicked(ProductSizeAdapter adapter, ProductSize size, int position) {
        boolean checked = size.isChecked();

        // Toggles the entry at position in the shared list, the same list that is later sent to
        // the host.
        sizes.get(position).setChecked(!checked);

        // Unchecking every other entry is what keeps the selection to one size at most.
        for (int i = 0; i < sizes.size(); i++) {
            if (i == position) continue;

            sizes.get(i).setChecked(false);
        }

        adapter.setItems(sizes);
    }

    private void setupListeners() {
        okTextView.setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View view) {
        // The selection is delivered only when the host is MintProductDtlAty. dismiss() runs either
        // way.
        if (getActivity() instanceof MintProductDtlAty) {
            ((MintProductDtlAty) getActivity()).onSizeChosen(sizes);
        }

        dismiss();
    }
}
