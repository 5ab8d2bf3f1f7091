/*
 * Bottom-anchored size picker dialog. newInstance packs a cover URL and a list of MarketSkuSize
 * into the arguments, and onCreate unpacks them. onActivityCreated then sizes the window and the
 * image, works out a grid column count from the longest size or price text, and fills a
 * RecyclerView grid. Tapping a size keeps at most one item checked in the shared sizeList and
 * updates the selected-size text, the price and the next button. The next button hands the whole
 * list to a MarketProDtlAty host, which reads the checked flags, and then closes the dialog.
 */
package com.dranono.snkr.ui.mall.market;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MarketSkuSize;
import com.dranono.snkr.ui.common.BaseFragment;
import com.dranono.snkr.widget.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.log.AppLog;
import app.ui.adapter.SkuSizeAdapter;
import app.util.FormatUtils;

import java.util.ArrayList;

/**
 * 選擇实际商品尺码
 */
public class MarketParamsDialog extends BaseFragment
{

    private AppCompatImageView closeImage;
    private AppCompatImageView productImage;
    private AppCompatTextView paramsLabel;
    private AppCompatTextView priceText;
    private AppCompatTextView nextText;
    private AppCompatTextView selectedText;
    private RecyclerView recyclerView;

    private String cover;
    /**
     * Passed to the adapter and, on next, to the host activity; onSizeSelected changes the checked
     * flags of its items in place.
     */
    private ArrayList<MarketSkuSize> sizeList;
    //尺码之间的间距
    private int sizePadding;
    //屏幕宽度
    private int screenWidth;
    //每行的列数
    private int spanCount = 4;

    /**
     * The keys "cover" and "sizeList" must match the ones read back in onCreate.
     */
    public static MarketParamsDialog newInstance(String cover, ArrayList<MarketSkuSize> sizeList)
    {
        MarketParamsDialog fragment = new MarketParamsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("cover", cover);
        bundle.putParcelableArrayList("sizeList", sizeList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // DialogFragment reads the style when it builds the dialog, so it must be set here in
        // onCreate, before that happens.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment_Bottom_Style);

        Bundle bundle = getArguments();
        // Without arguments there is nothing to show, so the dialog closes at once and cover and
        // sizeList stay null.
        if (bundle == null || getActivity() == null)
        {
            dismiss();
            return;
        }
        cover = bundle.getString("cover");
        sizeList = bundle.getParcelableArrayList("sizeList");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // findViews runs here so that every view field is set before onActivityCreated uses them.
        View view = getLayoutInflater().inflate(R.layout.market_params_fragment, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        paramsLabel.setText(R.string.size);
        // sizePadding must be read before computeSpanCount and initRecyclerView, which both use it.
        sizePadding = getResources().getDimensionPixelSize(R.dimen.market_size_padding);

        // Order matters. setWindowSize fills screenWidth for setImageSize and computeSpanCount, and
        // computeSpanCount must run before initRecyclerView builds the grid with spanCount.
        setWindowSize();
        setImageSize();
        computeSpanCount();
        initRecyclerView();
        setListeners();
        initAdapter();
    }

    private void setImageSize()
    {
        // The product image is a square a quarter of the screen wide, for example 270 x 270 px on
        // a 1080 px screen. Its top is pinned to the close icon and its start to the line view.
        int imageSize = screenWidth / 4;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(imageSize, imageSize);
        params.topToTop = R.id.closeIV;
        params.startToStart = R.id.line;
        productImage.setLayoutParams(params);
    }

    private void setWindowSize()
    {
        //获取屏幕宽高
        MMKV mmkv = MMKV.defaultMMKV();
        // Both values are read before the null checks below, so screenWidth is set for the later
        // steps even when there is no dialog or window.
        screenWidth = mmkv.decodeInt("screen_width");
        int screenHeight = mmkv.decodeInt("screen_height");

        Dialog dialog = getDialog();
        if (dialog == null)
        {
            return;
        }

        // The window is pinned to the bottom at full width and four sevenths of the height. The
        // integer division comes first, so a height of 2340 gives 2340 / 7 = 334, then 334 * 4 =
        // 1336 px.
        Window window = dialog.getWindow();
        if (window == null)
        {
            return;
        }
        //设置位置
        window.setGravity(Gravity.BOTTOM);

        //设置宽高
        window.setLayout(screenWidth, screenHeight / 7 * 4);
    }


    /**
     * The longest entry is chosen by character count, not by drawn width. For each size the count
     * is the larger of the size text and the currency plus price. Because of >=, a tie goes to the
     * later item. Example: size "42.5" has 4 characters and "$1299" has 5, so itemLength is 5 and
     * maxText becomes "$1299".
     */
    private void computeSpanCount()
    {
        //每行个数 = 屏幕宽度/最长文本宽度
        int maxLength = Integer.MIN_VALUE; //最大字符数
        String maxText = "";
        int sizeLength; //每一项的字符数

        String currency; //货币符号
        String price; //价格
        int priceLength;

        for (MarketSkuSize sku : sizeList)
        {
            sizeLength = sku.getSize().length();

            currency = sku.getCurrency();
            price = sku.getSellMinPrice();

            priceLength = currency.length() + price.length();

            int itemLength = Math.max(sizeLength, priceLength);
            if (itemLength >= maxLength)
            {
                //更新参数
                if (sizeLength > priceLength)
                {
                    maxText = sku.getSize();
                }
                else
                {
                    maxText = sku.getCurrency() + sku.getSellMinPrice();
                }
                maxLength = itemLength;
            }
        }

        int textSize = getResources().getDimensionPixelSize(R.dimen.default_text_size);
        int textWidth = FormatUtils.measureTextWidth(textSize, maxText);

        //有边界间的额外增加
        textWidth = textWidth + 3 * sizePadding;

        // Integer division rounds down. With screenWidth 1080 and a measured width of 150 plus 3 *
        // 20 padding, textWidth is 210 and spanCount is 1080 / 210 = 5.
        spanCount = screenWidth / textWidth;

        AppLog.debug("maxText = " + maxText + " textWidth = " + textWidth);
    }


    private void findViews(View view)
    {
        closeImage = view.findViewById(R.id.closeIV);
        productImage = view.findViewById(R.id.productIV);
        priceText = view.findViewById(R.id.priceTV);
        selectedText = view.findViewById(R.id.selectedTV);
        paramsLabel = view.findViewById(R.id.paramsLabel);
        recyclerView = view.findViewById(R.id.recyclerView);
        nextText = view.findViewById(R.id.nextTV);

    }

    private void initRecyclerView()
    {
        // The decoration gets the same spanCount and sizePadding as the layout manager, so the
        // spacing lines up with the columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);

        recyclerView.setLayoutManager(gridLayoutManager);

        //设置item之间的间隔
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(spanCount, sizePadding, true);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void setListeners()
    {
        nextText.setOnClickListener(this::onNextClick);

        closeImage.setOnClickListener(this::onCloseClick);
    }

    private void onNextClick(View view)
    {
        // Only a MarketProDtlAty host receives the list; with any other host the click does
        // nothing and the dialog stays open.
        if (getActivity() instanceof MarketProDtlAty)
        {
            ((MarketProDtlAty) getActivity()).onSizeSelected(sizeList);
            dismiss();
        }
    }

    private void onCloseClick(View view)
    {
        dismiss();
    }

    private void initAdapter()
    {

        // Glide loads the cover into the square image sized in setImageSize.
        Glide.with(getActivity()).load(cover).into(productImage);

        SkuSizeAdapter adapter = new SkuSizeAdapter(sizeList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((item, position) ->
        {
            onSizeSelected(adapter, item, position);

        });
    }

    /**
     * Clicking an unchecked size checks it, shows the "selected" label with the size and the
     * currency with the minimum price, and enables next. Clicking the checked size unchecks it,
     * clears both texts and disables next.
     */
    private void onSizeSelected(SkuSizeAdapter adapter, MarketSkuSize item, int position)
    {
        boolean isChecked = item.isChecked();

        //先更新当前点击的尺寸
        sizeList.get(position).setChecked(!isChecked);

        if (!isChecked)
        {
            //显示选择的size
            String text = getString(R.string.selected) + " " + item.getSize();
            selectedText.setText(text);

            //显示尺码对应的最低价格
            String price = item.getCurrency() + item.getSellMinPrice();
            priceText.setText(price);

            //使下一步按钮可以点击
            setEnabledButtonColor(nextText);
        }
        else
        {
            //清空已选择的文本
            selectedText.setText("");

            //清空最低价格
            priceText.setText("");

            //设置下一步按钮为灰色不可点击
            setDisabledButtonColor(nextText);
        }

        // This runs in both branches, so choosing a new size drops the old one. For example, with
        // item 2 checked, tapping item 5 checks 5 and unchecks 2; setData then redraws the grid.
        for (int i = 0; i < sizeList.size(); i++)
        {
            if (i != position)
            {
                sizeList.get(i).setChecked(false);
            }
        }

        //更新适配器
        adapter.setData(sizeList);
    }
}
