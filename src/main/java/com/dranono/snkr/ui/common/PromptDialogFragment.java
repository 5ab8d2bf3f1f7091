/*
 * Shows a centred prompt built from a string resource id, with an OK text that acts as a button.
 * createWithResId puts the id in the arguments and onCreate reads it. onCreateView binds the
 * views, and onActivityCreated sizes the window, sets the text and wires OK. OK notifies the host
 * activity if it is one of four known types, then closes the dialog.
 */
package com.dranono.snkr.ui.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.dranono.realy.R;
import com.dranono.snkr.ui.wallet.tokens.BalanceWithdrawAty;
import com.dranono.snkr.ui.wallet.tokens.BusdWithdrawAty;
import com.dranono.snkr.ui.wallet.user.BindAlipayAty;
import com.tencent.mmkv.MMKV;

import app.util.DensityUtils;

/**
 * 提示对话框
 */
public class PromptDialogFragment
        extends DialogFragment {

    private AppCompatTextView promptView; //提示信息
    private AppCompatTextView okView; //确定按钮

    private int messageResId; //资源id

    private void bindViews(View view) {
        promptView = view.findViewById(R.id.promptTV);
        okView = view.findViewById(R.id.okTV);
    }

    private void onOkClick(View view) {
        // Each type check is separate, so every type the activity matches runs its method, and all
        // of them run before dismiss.
        if (getActivity() instanceof AbsMessageAty) {
            ((AbsMessageAty) getActivity()).onMessageConfirmed();
        }
        if (getActivity() instanceof BusdWithdrawAty) {
            ((BusdWithdrawAty) getActivity()).finishWithSuccess();
        }
        if (getActivity() instanceof BindAlipayAty) {
            ((BindAlipayAty) getActivity()).finishWithResult();
        }
        if (getActivity() instanceof BalanceWithdrawAty) {
            ((BalanceWithdrawAty) getActivity()).onWithdrawSuccess();
        }

        dismiss();
    }

    /**
     * 用于创建PromptDialogFragment实例，传入提示信息的资源id
     */
    public static PromptDialogFragment createWithResId(int resId) {
        PromptDialogFragment fragment = new PromptDialogFragment();
        Bundle args = new Bundle();
        // The key "resId" must match the one read in onCreate.
        args.putInt("resId", resId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the dialog, window or context is missing, the method returns before the text and
        // click listener are set, leaving a blank prompt whose OK does nothing.
        Dialog dialog = getDialog();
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
        int padding = getResources().getDimensionPixelSize(R.dimen.market_size_padding);
        int windowHeight = DensityUtils.dpToPx(getContext(), 220.0f);
        // Width is the stored screen width less four paddings; with a width of 1080 and a padding
        // of 30 this gives 1080 - 120 = 960 pixels. Height is a fixed 220 dp.
        int windowWidth = MMKV.defaultMMKV().decodeInt("screen_width");

        window.setGravity(Gravity.CENTER);
        window.setLayout(windowWidth - 4 * padding, windowHeight);

        promptView.setText(messageResId);

        okView.setOnClickListener(this::onOkClick);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Transparent_Dialog_Style);

        Bundle args = getArguments();
        // Without arguments there is no message to show, so the dialog closes at once.
        if (args == null) {
            dismiss();
            return;
        }

        // If the key is absent, getInt returns 0.
        messageResId = args.getInt("resId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_center_fragment, container, false);
        bindViews(view);
        return view;
    }
}
