/*
 * Shows a product's NFT items in a bottom dialog grid, where the user can check at most one item
 * to see its number and price, then passes the list to MarketProDtlAty's order confirmation.
 * onCreate reads the cover URL and item list from the arguments. onActivityCreated then sizes the
 * window from the stored screen size, sizes the cover image, derives the column count from the
 * longest label, and builds the grid, listeners and adapter. computeSpanCount must run before
 * setupParamsList, because both the layout manager and the spacing decoration take the column
 * count.
 */
package com.dranono.snkr.ui.mall.market;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MarketSkcNft;
import com.dranono.snkr.ui.common.BaseFragment;
import com.dranono.snkr.widget.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.ui.adapter.NftAdapter;
import app.util.FormatUtils;
import app.log.AppLog;

import java.util.ArrayList;

public class MarketParamsFragment extends BaseFragment
{
    private AppCompatImageView closeButton;
    private AppCompatImageView productImage;
    private AppCompatTextView priceText;
    private AppCompatTextView selectedText;
    private AppCompatTextView paramsLabel;
    private RecyclerView paramsList;
    private AppCompatTextView nextButton;
    /**
     * The default is 4, and computeSpanCount always replaces it before the grid is built.
     */
    private int spanCount = 4;
    /**
     * Taken from the arguments. onNftSelected changes the checked flags in this list, and
     * onNextClick passes this same list on.
     */
    private ArrayList<MarketSkcNft> nftList;
    private String coverUrl;

    private int screenWidth;
    /**
     * Read in onActivityCreated before computeSpanCount and setupParamsList use it.
     */
    private int padding;

    private void applyImageSize()
    {
        // The cover image is a square one quarter of the screen wide, for example 1080 / 4 = 270
        // px. It is aligned to the close button's top and the line view's start.
        int imageSize = screenWidth / 4;
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(imageSize, imageSize);

        layoutParams.topToTop = R.id.closeIV;
        layoutParams.startToStart = R.id.line;

        productImage.setLayoutParams(layoutParams);
    }

    //윈도우 띄우기
    // 저장된 화면 폭과 높이로 다이얼로그 크기 설정
    private void setupWindow()
    {
        MMKV kv = MMKV.defaultMMKV();

        // screenWidth is assigned before the dialog and window checks, so applyImageSize and
        // computeSpanCount still get it when those checks return early.
        screenWidth = kv.decodeInt("screen_width");
        int screenHeight = kv.decodeInt("screen_height");

        Dialog dialog = getDialog();
        if (dialog == null)
        {
            return;
        }

        Window window = dialog.getWindow();

        if (window == null)
        {
            return;
        }

        window.setGravity(Gravity.BOTTOM);
        // The height is divided before it is multiplied, so it rounds down first. For example,
        // 2340 / 7 = 334, then × 4 = 1336.
        window.setLayout(screenWidth, screenHeight / 7 * 4);
    }

    //가장 긴 일련번호/가격 텍스트 너비에 따라 열 개수 계산
    private void computeSpanCount()
    {
        int textLength = 0;
        String maxText = "";

        // The loop compares character counts, not pixel widths. Because the test is strictly
        // greater, the first item with the longest text wins a tie.
        for (MarketSkcNft marketNft : nftList)
        {
            String currency = marketNft.getCurrency();
            String price = marketNft.getRetailPrice();
            String serialNumber = marketNft.getSerialNumber();

            // An empty serial number falls back to the last four characters of nftUid, which must
            // therefore be at least four characters long or substring throws.
            if (TextUtils.isEmpty(serialNumber))
            {
                String nftUid = marketNft.getNftUid();
                serialNumber = nftUid.substring(nftUid.length() - 4);
            }

            int serialNumberTextLength = serialNumber.length();
            int priceTextLength = currency.length() + price.length();

            int length = Math.max(serialNumberTextLength, priceTextLength);

            if (length > textLength)
            {
                textLength = length;

                // For example, serial "12" against price "USD" + "150" gives length 6 and maxText
                // "USD150". A later serial "123456789" has length 9 and replaces it.
                if (serialNumberTextLength > priceTextLength)
                {
                    maxText = marketNft.getSerialNumber();

                    if (TextUtils.isEmpty(maxText))
                    {
                        String nftUid = marketNft.getNftUid();
                        maxText = nftUid.substring(nftUid.length() - 4);
                    }
                }
                else
                {
                    maxText = marketNft.getCurrency() + marketNft.getRetailPrice();
                }
            }
        }

        // 텍스트 너비 계산
        int textWidth = FormatUtils.measureTextWidth(getResources().getDimensionPixelSize(R.dimen.default_text_size), maxText) + padding * 3;

        // The column count is how many measured labels fit across the screen, rounded down. For
        // example, 1080 / 200 = 5 columns.
        spanCount = screenWidth / textWidth;

        AppLog.log("maxText = " + maxText + " textWidth = " + textWidth);
    }

    private void bindViews(View root)
    {
        closeButton = root.findViewById(R.id.closeIV);
        productImage = root.findViewById(R.id.productIV);
        priceText = root.findViewById(R.id.priceTV);
        selectedText = root.findViewById(R.id.selectedTV);
        paramsLabel = root.findViewById(R.id.paramsLabel);
        paramsList = root.findViewById(R.id.recyclerView);
        nextButton = root.findViewById(R.id.nextTV);
    }

    //리스트부분 설정
    private void setupParamsList()
    {
        // The spacing decoration takes the same span count and padding, so its gaps match the
        // column layout.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        paramsList.setLayoutManager(layoutManager);
        paramsList.addItemDecoration(new GridSpacingDecoration(spanCount, padding, true));

        paramsList.setLayoutManager(layoutManager);
    }

    //'다음'단추를 눌렀을때
    private void onNextClick(View v)
    {
        // Next only acts when the host is MarketProDtlAty; otherwise the dialog stays open. The
        // whole list, including unchecked items, is passed on.
        if (getActivity() instanceof MarketProDtlAty)
        {
            ((MarketProDtlAty) getActivity()).goToConfirmOrder(nftList);
            dismiss();
        }
    }

    //'Close'단추를 눌렀을때
    private void onCloseClick(View v)
    {
        dismiss();
    }

    //NFT 선택/해제 처리 (한개만 선택 가능)
    private void onNftSelected(NftAdapter nftAdapter, MarketSkcNft marketSkcNft, int position)
    {
        // The tapped item's flag is flipped first. The branch below uses its previous state to
        // decide whether to show or clear the summary.
        boolean isChecked = marketSkcNft.isChecked();
        nftList.get(position).setChecked(!isChecked);

        if (!isChecked)
        {
            // The item is labelled "No." plus its serial number, or plus the last four characters
            // of nftUid when the serial is empty, the same fallback computeSpanCount uses.
            String serialNumber = "No." + marketSkcNft.getSerialNumber();

            if (TextUtils.isEmpty(marketSkcNft.getSerialNumber()))
            {
                String nftUid = marketSkcNft.getNftUid();
                serialNumber = "No." + nftUid.substring(nftUid.length() - 4);
            }

            String text = getString(R.string.selected) + serialNumber;
            selectedText.setText(text);

            String price = marketSkcNft.getCurrency() + marketSkcNft.getRetailPrice();
            priceText.setText(price);

            // nextButton is enabled only when an item becomes checked, and disabled when it is
            // unchecked.
            setEnabledButtonColor(nextButton);
        }
        else
        {
            selectedText.setText("");
            priceText.setText("");

            setDisabledButtonColor(nextButton);
        }

        // Clearing every other item afterward leaves at most one item checked.
        for (int i = 0; i < nftList.size(); i++)
        {
            if (i != position)
            {
                nftList.get(i).setChecked(false);
            }
        }

        // The adapter gets the list that was just changed in place, so the grid redraws with the
        // new checked states.
        nftAdapter.updateItems(nftList);
    }

    public static MarketParamsFragment newInstance(String cover, ArrayList<MarketSkcNft> marketSkcNftArrayList)
    {
        // The keys "cover" and "nftList" must match the ones onCreate reads.
        MarketParamsFragment fragment = new MarketParamsFragment();

        Bundle args = new Bundle();
        args.putString("cover", cover);
        args.putParcelableArrayList("nftList", marketSkcNftArrayList);
        fragment.setArguments(args);

        return fragment;
    }

    private void setupListeners()
    {
        nextButton.setOnClickListener(this::onNextClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void setupAdapter()
    {
        // Glide loads the cover URL from the arguments into the square image sized in
        // applyImageSize.
        Glide.with(getActivity()).load(coverUrl).into(productImage);

        NftAdapter nftAdapter = new NftAdapter(nftList);
        paramsList.setAdapter(nftAdapter);
        // The click lambda captures this adapter, so onNftSelected can refresh it after changing
        // the list.
        nftAdapter.setOnItemClickListener((marketSkcNft, pos) -> onNftSelected(nftAdapter, marketSkcNft, pos));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The label is set here because the views were bound in onCreateView, which runs before
        // this method.
        paramsLabel.setText(R.string.no_label);
        padding = getResources().getDimensionPixelSize(R.dimen.market_size_padding);

        setupWindow();
        applyImageSize();
        computeSpanCount();
        setupParamsList();
        setupListeners();
        setupAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // setStyle is called before the dialog is created, which is when DialogFragment applies
        // the style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment_Bottom_Style);

        Bundle bundle = getArguments();
        // Without arguments or a host activity, the dialog dismisses itself and coverUrl and
        // nftList stay null.
        if (bundle == null || getActivity() == null)
        {
            dismiss();
            return;
        }

        coverUrl = bundle.getString("cover");
        nftList = bundle.getParcelableArrayList("nftList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Stores the view references before onActivityCreated uses them.
        View root = getLayoutInflater().inflate(R.layout.market_params_fragment, container, false);
        bindViews(root);
        return root;
    }
}
