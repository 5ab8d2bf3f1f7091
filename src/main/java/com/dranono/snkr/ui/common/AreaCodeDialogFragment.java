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
        if (p() == null) {
            return;
        }

        layoutManager = new LinearLayoutManager(p());
        layoutManager.D2(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.p2());
        // The adapter and the index decoration get the same countries list, so it must already be
        // sorted when they are built here.
        CountryIndexDecoration indexDecoration = new CountryIndexDecoration(p(), countries);
        recyclerView.h(indexDecoration);
        recyclerView.h(itemDecoration);

        adapter = new CountryAdapter(countries);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 取消按钮点击
     *
     * @param view 控件一般事件：onClick(View view)
     */
    private void onCancelClick(View view) {
        w1();
    }

    /**
     * Char view回调
     *
     * @param letter
     */
    private void scrollToLetter(String letter) {
        // A position of -1 leaves the list where it is.
        int position = adapter.getPositionForLetter(letter);
        if (position != -1) {
            layoutManager.C2(position, 0);
        }
    }

    /**
     * 国家点击
     *
     * @param country
     */
    private void onCountrySelected(Country country) {
        // The two host types are checked separately. Any other host gets no code, but the dialog
        // still closes.
        LoginActivity activity;
        AddressManagementAty managementAty;

        if (h() instanceof LoginActivity) {
            activity = (LoginActivity) h();
            activity.onAreaCodeSelected(country.getCode());
        }

        if (h() instanceof AddressManagementAty) {
            managementAty = (AddressManagementAty) h();
            managementAty.setPhoneCodeValue(country.getCode());
        }

        w1();
    }

    private void setListeners() {
        cancelView.setOnClickListener(this::onCancelClick);
        charIndexView.setOnCharIndexChangedListener(this::scrollToLetter);
        adapter.setOnCountryClickListener(this::onCountrySelected);
    }

    /**
     * Each country takes the first character of its pinyin when AppUtils.isChinese(), otherwise of
     * its English name. Every name used must be non-empty, or substring(0,1) throws.
     */
    private void assignLetters(){
        for (Country country:countries){
            if (AppUtils.isChinese()){
                country.setLetter(country.getPinyin().substring(0,1));
                continue;
            }
            country.setLetter(country.getEn().substring(0,1));
        }
    }

    @Override
    public void X(Bundle savedInstanceState) {
        super.X(savedInstanceState);

        MMKV kv = MMKV.j();
        int screenWidth = kv.d("screen_width");
        int screenHeight = kv.d("screen_height");

        // Returning here also skips letter assignment, list setup and listeners.
        Dialog dialog = y1();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        // Integer division runs before the multiply, e.g. 1920 / 10 * 9 = 1728, and 1925 also
        // gives 1728.
        window.setLayout(screenWidth, screenHeight / 10 * 9);

        // The order matters: letters first, then the sort, then the list. Collections.sort sorts
        // the list in place, and countries sharing a letter keep their parsed order.
        assignLetters();

        Collections.sort(countries, new CountryLetterComparator());

        setupRecyclerView();

        setListeners();
    }

    @Override
    public void d0(Bundle savedInstanceState) {
        super.d0(savedInstanceState);

        B1(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment_Bottom_Style);

        String json = AssetReader.readAssetText(D(), "country_code.json");
        if (json != null) {
            countries = RegionUtils.parseCountries(json);
        }

    }

    @Override
    public View h0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.area_code_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Restores the status bar style of the same two host types that can receive a code.
        if (h() == null) {
            return;
        }

        if (h() instanceof AddressManagementAty) {
            ((AddressManagementAty) h()).setStatusBarStyle();
        }

        if (h() instanceof LoginActivity) {
            ((LoginActivity) h()).applyStatusBarStyle();
        }

    }
}
