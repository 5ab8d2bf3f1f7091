/*
 * Shows a message and an OK button in a dialog. The message comes from either a string resource id
 * or plain text, each stored in the arguments by its own factory and read in onCreate.
 * onActivityCreated puts the message on screen and wires the button. OK first notifies the host
 * activity if it is an AbsMessageAty, then calls any listener set with setOkListener, then closes
 * the dialog.
 */
package com.dranono.snkr.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.dranono.realy.R;

public class MessageDialogFragment
        extends DialogFragment {

    private AppCompatTextView messageView; //提示信息
    private AppCompatButton okButton; //确定按钮

    /**
     * Set through setOkListener and not kept in the arguments, so it exists only on the instance
     * it was set on.
     */
    private OnConfirmListener okListener; //确定按钮监听器
    /**
     * 0 means no resource id was given.
     */
    private int resId = 0; //提示信息资源id
    private String content = ""; //提示信息文本内容

    /**
     * 设置提示信息内容
     *
     * @param resId 提示信息资源id
     * @return 实例
     */
    public static MessageDialogFragment createWithResId(int resId) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("resId", resId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置提示信息内容
     *
     * @param content 提示信息文本内容
     * @return 实例
     */
    public static MessageDialogFragment createWithContent(String content) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("resContent", content);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 确定按钮监听器定义接口
     */
    public interface OnConfirmListener {

        /**
         * 确认事件回调
         */
        void onConfirm();

    }

    /**
     * 设置ok按钮监听
     *
     * @param okListener 监听器实例
     */
    public void setOkListener(OnConfirmListener okListener) {
        this.okListener = okListener;
    }

    /**
     * 确定按钮点击
     *
     * @param view 控件一般事件：onClick(View view)
     */
    private void onOkClick(View view) {
        // The activity hook runs before the listener, and both run before dismiss.
        if (getActivity() instanceof AbsMessageAty) {
            ((AbsMessageAty) getActivity()).onMessageConfirmed();
        }

        if (okListener != null) {
            okListener.onConfirm();
        }

        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The default "" means no text was given, so the layout's own text stays.
        if (!content.isEmpty()) {
            messageView.setText(content);
        }

        // Both checks run, so if a resource id and text were both set, the resource text wins
        // because it is applied last.
        if (resId != 0) {
            messageView.setText(resId);
        }

        okButton.setOnClickListener(this::onOkClick);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Transparent_Dialog_Style);

        Bundle args = getArguments();
        if (args == null) {
            dismiss();
            return;
        }

        if (args.containsKey("resId")) {
            resId = args.getInt("resId", 0);
        }

        if (args.containsKey("resContent")) {
            // Bundle.getString with a default returns "" when the stored value is null, so
            // createWithContent(null) still leaves content non-null for isEmpty.
            content = args.getString("resContent","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_bottom_fragment, container, false);
        messageView = view.findViewById(R.id.messageTV);
        okButton = view.findViewById(R.id.okBtn);

        return view;
    }
}
