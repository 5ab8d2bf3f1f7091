/*
 * Shows one image, from a path or URL, in a dialog whose PhotoView loads it with Glide; a tap on
 * the image closes the dialog. createWithCover puts the path in the arguments and onCreate reads
 * it. onCreateView binds the PhotoView, and only then can onActivityCreated load the image into it
 * and set the click listener.
 */
package com.dranono.snkr.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dranono.realy.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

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
        // The key "cover" must match the one read in onCreate.
        args.putString("cover", cover);
        fragment.setArguments(args);
        return fragment;
    }


    private void onPhotoClick(View view) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Glide is given getActivity(), so with no activity the dialog closes instead of loading.
        if (getActivity() == null) {
            dismiss();
            return;
        }

        Glide.with(getActivity())
                .load(coverUrl)
                .into(photoView);

        photoView.setOnClickListener(this::onPhotoClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PIC_Dialog_Style);

        Bundle args = getArguments();
        // Without arguments there is no image to show, so the dialog closes at once.
        if (args == null) {
            dismiss();
            return;
        }
        // If the key is absent, coverUrl stays null and that null is what Glide is given.
        coverUrl = args.getString("cover");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.big_picture_fragment, container, false);
        photoView = view.findViewById(R.id.bigPicture);
        return view;
    }

}
