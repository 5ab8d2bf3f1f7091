/*
 * Bottom dialog with three choices: pick a local picture, take a photo, or cancel. onCreateView
 * finds the buttons. onActivityCreated sizes the window to the stored screen width and 210 dp
 * tall, anchors it at the bottom and then binds the clicks. A local pick asks an
 * AbsChoosePicActivity host for storage permission, a camera pick asks it to take a photo, and the
 * dialog closes after each choice.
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
import com.tencent.mmkv.MMKV;

import app.util.DensityUtils;

public class SelectPicDialogFragment extends DialogFragment implements View.OnClickListener {

    private AppCompatTextView localBtn;
    private AppCompatTextView cameraBtn;
    private AppCompatTextView cancelBtn;

    private void bindViews(@NonNull View view) {
        localBtn = view.findViewById(R.id.localBtn);
        cameraBtn = view.findViewById(R.id.cameraBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);
    }

    private void bindClicks() {
        localBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = this.getDialog();
        // Clicks are bound only when the dialog, its window and getContext() all exist. Otherwise the
        // buttons do nothing.
        if(dialog == null) {
            return;
        } else {
            Window window = dialog.getWindow();
            if(window == null) {
                return;
            } else if(this.getContext() == null) {
                return;
            } else {
                int height = DensityUtils.dp2px(this.getContext(), 210.0F);
                // Width comes from the screen_width value stored in MMKV, the same key
                // ConfirmOrderAty uses to size its product image, instead of MATCH_PARENT as the
                // NFC dialog uses.
                int width = MMKV.defaultMMKV().decodeInt("screen_width");

                window.setGravity(Gravity.BOTTOM);
                window.setLayout(width, height);
                bindClicks();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment_Bottom_Style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the fragment's own getLayoutInflater() and not with the inflater passed
        // in.
        View v = this.getLayoutInflater().inflate(R.layout.select_picture_fragment, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // dismiss() runs in every branch, whether or not the host is an AbsChoosePicActivity. Any other
        // host gets no callback.
        if(vId == R.id.localBtn) {
            // Storage permission is requested through the host before the dialog closes; what
            // follows it is up to the host.
            if(this.getActivity() instanceof AbsChoosePicActivity) {
                ((AbsChoosePicActivity)this.getActivity()).requestStoragePermission();
            }
            SelectPicDialogFragment.this.dismiss();
        } else if(vId == R.id.cameraBtn) {
            if(this.getActivity() instanceof AbsChoosePicActivity) {
                ((AbsChoosePicActivity)this.getActivity()).takePhoto();
            }
            SelectPicDialogFragment.this.dismiss();
        } else if(vId == R.id.cancelBtn) {
            SelectPicDialogFragment.this.dismiss();
        }
    }
}
