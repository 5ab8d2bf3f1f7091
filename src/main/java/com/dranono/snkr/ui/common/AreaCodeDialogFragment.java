/*
 * Shows a bottom dialog that lists countries so the user can pick a phone area code. onCreate
 * loads the list from the country_code.json asset, and onCreateView binds the views.
 * onActivityCreated sizes the window, gives each country an index letter, sorts by that letter,
 * then builds the RecyclerView and wires the listeners. The A-Z index scrolls the list to the
 * first country with a letter. Picking a country hands its code to the host activity when it is a
 * LoginActivity or AddressManagementAty, then closes the dialog; on dismiss those same host types
 * get their status bar style reapplied.
 */
package com.dranono.snkr.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Country;
import com.dranono.snkr.ui.login.LoginActivity;
import com.dranono.snkr.ui.wallet.user.AddressManagementAty;
import com.dranono.snkr.widget.CharIndexView;
import com.dranono.snkr.widget.CountryIndexDecoration;
import com.tencent.mmkv.MMKV;

import app.ui.adapter.CountryAdapter;
import app.util.AppUtils;
import app.util.AssetReader;
import app.util.RegionUtils;

import java.util.Collections;
import java.util.List;

/**
 * 区号选择底部弹窗
 */
public class AreaCodeDialogFragment
        extends DialogFragment {

    private CharIndexView charIndexView; //A-Z索引
    private AppCompatTextView cancelView; //取消按钮
    private RecyclerView recyclerView; //国家列表

    /**
     * Kept as a field because scrollToLetter scrolls through it.
     */
    private LinearLayoutManager layoutManager;
    private CountryAdapter adapter;

    /**
     * 国家集合
     */
    private List<Country> countries;

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        charIndexView = view.findViewById(R.id.charIndexView);
        cancelView = view.findViewById(R.id.cancelTV);
    }

    private void setupRecyclerView() {
        if (getContext() == null) {
            return;
        }

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        // The index decoration and the adapter get the same list, so their positions line up only
        // because the list is sorted before this runs.
        CountryIndexDecoration indexDecoration = new CountryIndexDecoration(getContext(), countries);
        recyclerView.addItemDecoration(indexDecoration);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new CountryAdapter(countries);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 取消按钮点击
     *
     * @param view 控件一般事件：onClick(View view)
     */
    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Char view回调
     *
     * @param letter
     */
    private void scrollToLetter(String letter) {
        // -1 means no country has that letter, and the list stays where it is; otherwise offset 0
        // puts the first match at the top.
        int position = adapter.getPositionForLetter(letter);
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * 国家点击
     *
     * @param country
     */
    private void onCountrySelected(Country country) {
        // The two host checks are separate, and an activity of neither type gets no code before
        // the dialog closes.
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).onAreaCodeSelected(country.getCode());
        }

        if (getActivity() instanceof AddressManagementAty) {
            ((AddressManagementAty) getActivity()).setPhoneCodeValue(country.getCode());
        }

        dismiss();
    }

    private void setListeners() {
        cancelView.setOnClickListener(this::onCancelClick);
        charIndexView.setOnCharIndexChangedListener(this::scrollToLetter);
        adapter.setOnCountryClickListener(this::onCountrySelected);
    }

    private void assignLetters(){
        for (Country country:countries){
            // The letter is the first character of the pinyin when AppUtils.isChinese() is true,
            // else of the English name, so each country needs a non-empty value in whichever one
            // is used.
            if (AppUtils.isChinese()){
                country.setLetter(country.getPinyin().substring(0,1));
                continue;
            }
            country.setLetter(country.getEn().substring(0,1));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MMKV kv = MMKV.defaultMMKV();
        // The window size comes from values stored in the default MMKV under these keys, not from
        // the display itself.
        int screenWidth = kv.decodeInt("screen_width");
        int screenHeight = kv.decodeInt("screen_height");

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        // Integer division runs first, so a height of 2345 gives 2345 / 10 = 234, times 9 = 2106
        // pixels, dropping the remainder.
        window.setLayout(screenWidth, screenHeight / 10 * 9);

        // Letters must be set before sorting, since CountryLetterComparator compares them. Sorting
        // must come before setupRecyclerView so the decoration and adapter see the final order,
        // and setListeners needs the adapter created there. If the dialog or window is null, none
        // of these steps run.
        assignLetters();

        Collections.sort(countries, new CountryLetterComparator());

        setupRecyclerView();

        setListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment_Bottom_Style);

        // When the asset text is null, countries is left unset.
        String json = AssetReader.readAssetText(getResources(), "country_code.json");
        if (json != null) {
            countries = RegionUtils.parseCountries(json);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.area_code_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Reapplies the host's status bar style once the dialog is gone; hosts of other types are
        // left as they are.
        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof AddressManagementAty) {
            ((AddressManagementAty) getActivity()).setStatusBarStyle();
        }

        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).applyStatusBarStyle();
        }

    }
}
