/*
 * Shows a bottom-docked dialog that lists mint categories and passes the chosen one to the brand
 * list screen. Once the host activity exists, the dialog sizes its window, wires the cancel
 * button, subscribes to the view model's category data and asks it to load. The loaded list
 * becomes a fresh adapter whose click callback starts the brand list and closes the dialog.
 */
package com.dranono.snkr.ui.mint;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MintCategory;
import com.tencent.mmkv.MMKV;

import app.ui.adapter.MintCategoryAdapter;
import app.net.Resource;
import app.viewmodel2.MintViewModel;

import java.util.List;

/**
 * 铸造类目
 */
public class MintCategoryDialog extends DialogFragment implements View.OnClickListener { // 铸造

    private RecyclerView recyclerView;
    private AppCompatTextView cancelButton;
    private MintViewModel viewModel;

    /**
     * Docks the window at the bottom at full screen width and half screen height, using the sizes
     * stored in MMKV under screen_width and screen_height. A 1080 by 2400 entry gives a 1080 by
     * 1200 window. Nothing changes when the dialog or its window is absent.
     */
    private void adjustDialogWindow() {
        MMKV mmkv = MMKV.defaultMMKV();
        int screenWidth = mmkv.decodeInt("screen_width");
        int screenHeight = mmkv.decodeInt("screen_height");
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(screenWidth, screenHeight / 2);
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        cancelButton = root.findViewById(R.id.cancelBtn);
    }

    private void initRecyclerView() { // 初始化类目RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation());
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * The fragment is the lifecycle owner, so results reach onCategoriesResult only while it is
     * active. The subscription has to exist before loadCategories is called.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(MintViewModel.class);
        viewModel.getCategories().observe(this, this::onCategoriesResult);
    }

    /**
     * Each success replaces the adapter with a new one over the returned items and binds the click
     * callback again. A failure only shows the message, and any other status is ignored.
     */
    private void onCategoriesResult(Resource<BaseRespList<MintCategory>> resource) {
        switch (resource.status) {
            case SUCCESS:
                List<MintCategory> categories = resource.data.getItems();
                MintCategoryAdapter adapter = new MintCategoryAdapter(categories);
                recyclerView.setAdapter(adapter);
                adapter.setOnCategoryClickListener(this::openBrandList);
                break;
            case FAILED:
                Toast.makeText(getContext(), resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void openBrandList(MintCategory category) {
        startActivity(new Intent(getActivity(), MintBrandListAty.class)
                .putExtra("category", category.getCategoryName())
                .putExtra("categoryZh", category.getCategoryNameZh())
                .putExtra("categoryEn", category.getCategoryNameEn()));
        // Dismissing after the start request keeps the sheet from staying open behind the brand
        // list.
        dismiss();
    }

    public static MintCategoryDialog newInstance() {
        return new MintCategoryDialog();
    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already bound the views by this point. The observer is registered
        // before the load request, and the layout manager is set before any adapter can arrive.
        adjustDialogWindow();
        setListeners();
        initViewModel();
        initRecyclerView();
        viewModel.loadCategories(); // 获取类目数据
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment_Bottom_Style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.mint_fragment, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) dismiss();
    }
}
