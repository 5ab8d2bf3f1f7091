/*
 * Small centred dialog that shows one time string, or "N/A" when that string is null or empty,
 * with an OK text that dismisses it. Callers create it through newInstance, which stores the time
 * under the "time" argument. onCreate reads it back, onCreateView inflates the layout and binds
 * both text views, and onActivityCreated sizes the window and fills the text, so the views exist
 * before they are written.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.dranono.realy.R;
import com.tencent.mmkv.MMKV;

import app.util.DensityUtils;

public class TimeInfoDialog extends DialogFragment {

    private AppCompatTextView timeText;
    private AppCompatTextView okText;

    private String timeValue;

    private void bindViews(View view) {

        timeText = view.findViewById(R.id.timeTV);
        okText = view.findViewById(R.id.okTV);
    }

    private void onOkClicked(View view) {

        dismiss();
    }

    public static TimeInfoDialog newInstance(String time) {

        TimeInfoDialog fragment = new TimeInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // Each early return leaves the window unsized and the time text and OK listener unset.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // The width is the screen width cached in MMKV under "screen_width" minus four paddings,
        // and the height is a fixed 180dp. For example, 1080 px with 16 px padding gives 1080 - 64
        // = 1016 px wide.
        int padding = getResources().getDimensionPixelSize(R.dimen.market_size_padding);
        int viewHeight = DensityUtils.dpToPx(getContext(), 180f);

        MMKV mmkv = MMKV.defaultMMKV();
        int screenWidth = mmkv.decodeInt("screen_width");

        window.setGravity(Gravity.CENTER);
        window.setLayout(screenWidth - padding * 4, viewHeight);

        String time = TextUtils.isEmpty(timeValue) ? "N/A" : timeValue;
        timeText.setText(time);

        okText.setOnClickListener(this::onOkClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Transparent_Dialog_Style);

        Bundle bundle = getArguments();
        // Without arguments there is no time to show, so the dialog closes itself.
        if (bundle == null) {

            dismiss();
            return;
        }

        timeValue = bundle.getString("time");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.redeem_fragment, container, false);
        bindViews(view);
        return view;
    }
}
