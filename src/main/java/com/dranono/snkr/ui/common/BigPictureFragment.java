/*
 * One page of the image pager, loading a single image with Glide into a PhotoView. createWithCover
 * stores the path in the arguments, and onCreate reads it into coverUrl. onCreateView binds the
 * PhotoView, and onActivityCreated loads the image and attaches the tap handler.
 * BigPicturePagerAdapter builds one of these for each path.
 */
package com.dranono.snkr.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dranono.realy.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * 大图Fragment，承载单张图片
 */
public class BigPictureFragment
        extends Fragment {

    /**
     * 图片路径或者远程URL
     */
    private String coverUrl;

    /**
     * 图片photo view
     */
    private PhotoView photoView;

    /**
     * 用于创建BigPictureFragment实例，传入图片路径
     *
     * @param cover 图片路径
     * @return BigPictureFragment实例
     */
    public static BigPictureFragment createWithCover(String cover) {
        BigPictureFragment fragment = new BigPictureFragment();
        Bundle args = new Bundle();
        // The key "cover" must match the one read in onCreate.
        args.putString("cover", cover);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A tap only closes something when getParentFragment() is a BigPictureListDialogFragment. In any other host it
     * does nothing.
     */
    private void onPhotoClick(View view) {
        // Pages made by a FragmentStateAdapter are children of the fragment given to it, here the
        // list dialog, so a tap closes the whole pager rather than just this page.
        if (getParentFragment() instanceof BigPictureListDialogFragment) {
            ((BigPictureListDialogFragment) getParentFragment()).dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no activity, neither the image nor the tap handler is set, and the page stays
        // blank.
        if (getActivity() == null) {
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

        Bundle args = getArguments();
        // Unlike the dialog classes, missing arguments close nothing here; coverUrl just stays
        // null.
        if (args == null) {
            return;
        }
        coverUrl = args.getString("cover");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.big_picture_fragment, container, false);
        photoView = view.findViewById(R.id.bigPicture);
        return view;
    }

}
