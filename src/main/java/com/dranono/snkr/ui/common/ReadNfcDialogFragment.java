/*
 * Bottom dialog with a single cancel text that closes it, sized in onActivityCreated to full width
 * and 350 dp tall. cancelTV is public, so code outside the fragment can reach it.
 */
package com.dranono.snkr.ui.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.dranono.realy.R;

import app.util.DensityUtils;

public class ReadNfcDialogFragment extends DialogFragment {

    public AppCompatTextView cancelTV;

    private void bindViews(@NonNull View view) {
        cancelTV = view.findViewById(R.id.cancelTV);
    }

    private void onCancelClick(View view) {
        ReadNfcDialogFragment.this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a context the dialog closes itself, but a missing dialog or window below only
        // returns, leaving cancel without a click handler.
        if (this.getContext() == null) {
            this.dismiss();
            return;
        }

        int height = DensityUtils.dp2px(this.getContext(), 350.0F);
        Dialog dialog = this.getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setGravity(Gravity.BOTTOM);
        // MATCH_PARENT, so the dialog spans the full window width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        cancelTV.setOnClickListener(this::onCancelClick);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title area, and the look comes from
        // DialogFragment_Bottom_Style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment_Bottom_Style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cancel view is found here, before onActivityCreated attaches its listener.
        View view = inflater.inflate(R.layout.read_nfc_layout, container, false);
        bindViews(view);
        return view;
    }
}
