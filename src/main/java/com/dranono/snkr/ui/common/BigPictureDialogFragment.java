package com.dranono.snkr.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dranono.realy.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Single-image dialog. Tapping the image closes it.
 */
public class BigPictureDialogFragment
        extends DialogFragment {

    /**
     * 图片photo view
     */
    private PhotoView photoView;

    /**
     * 图片Url
     */
    private String coverUrl;

    /**
     * 用于创建Fragment实例，传入图片路径
     */
    public static BigPictureDialogFragment createWithCover(String cover) {
        BigPictureDialogFragment fragment = new BigPictureDialogFragment();
        Bundle args = new Bundle();
        // The key "cover" must match the one read in d0.
        args.putString("cover", cover);
        fragment.j1(args);
        return fragment;
    }


    private void onPhotoClick(View view) {
        w1();
    }

    @Override
    public void X(Bundle savedInstanceState) {
        super.X(savedInstanceState);
        // Glide is given h(), so with no h() the dialog closes instead of loading.
        if (h() == null) {
            w1();
            return;
        }

        Glide.v(h())
                .s(coverUrl)
                .t0(photoView);

        photoView.setOnClickListener(this::onPhotoClick);
    }

    @Override
    public void d0(Bundle savedInstanceState) {
        super.d0(savedInstanceState);

        B1(DialogFragment.STYLE_NO_TITLE, R.style.PIC_Dialog_Style);

        Bundle args = n();
        // Without arguments there is no image to show, so the dialog closes.
        if (args == null) {
            w1();
            return;
        }
        coverUrl = args.getString("cover");
    }

    @Override
    public View h0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.big_picture_fragment, container, false);
        photoView = view.findViewById(R.id.bigPicture);
        return view;
    }

}
