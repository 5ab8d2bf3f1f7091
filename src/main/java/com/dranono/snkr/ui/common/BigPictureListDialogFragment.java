/*
 * Shows a swipeable set of images in a ViewPager2, starting on a chosen one. createWithPositions
 * stores the path list and the start index. onCreate reads them into fields, and onCreateView
 * binds the layout and pager. onActivityCreated then attaches BigPicturePagerAdapter, jumps to the
 * start page and wires closing. The adapter reads picturePaths straight from this fragment, so
 * that field is package-private.
 */
package com.dranono.snkr.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranono.realy.R;

import java.util.ArrayList;

public class BigPictureListDialogFragment
        extends DialogFragment {

    private FrameLayout pictureListLayout; //整个大图列表区域
    private ViewPager2 pager; //大图分页

    /**
     * Read by BigPicturePagerAdapter for its page count and each page's path, so it must be set
     * before the adapter is attached.
     */
    ArrayList<String> picturePaths; //图片路径列表
    private int startPosition; //起始图片位置

    /**
     * 用于创建Fragment实例，传入图片路径和起始位置
     *
     * @param picturePaths 图片路径列表
     * @param position     起始图片位置
     * @return Fragment实例
     */
    public static BigPictureListDialogFragment createWithPositions(ArrayList<String> picturePaths,
                                                                   int position) {
        BigPictureListDialogFragment fragment = new BigPictureListDialogFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putStringArrayList("paths", picturePaths);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 关闭点击
     *
     * @param view
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This fragment is both the host that supplies the paths and the owner of the page
        // fragments, which become its children.
        pager.setAdapter(new BigPicturePagerAdapter(this, this));

        // false jumps without animation. This must follow setAdapter, since the pager needs the
        // item count; for paths [a, b, c] and position 2 the dialog opens on c.
        pager.setCurrentItem(startPosition, false);
        // A ViewPager2's first child is its inner RecyclerView; turning off its overscroll effect
        // stops the glow at the first and last pages.
        View view = pager.getChildAt(0);
        if (view instanceof RecyclerView) {
            view.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }

        // Taps on the area around the pager close the dialog; taps on an image close it through
        // BigPictureFragment.
        pictureListLayout.setOnClickListener(this::onCloseClick);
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
        picturePaths = args.getStringArrayList("paths");
        // A missing "position" gives 0, the first image.
        startPosition = args.getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.big_picture_list_fragment, container, false);
        pictureListLayout = view.findViewById(R.id.bigPicListLayout);
        pager = view.findViewById(R.id.viewPager2);
        return view;
    }

}
