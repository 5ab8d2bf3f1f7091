/*
 * Wallet tab that shows the address and available amount of the asset whose sub-account type is
 * "token", and the available amount of the "legal" one, all loaded through the asset view model.
 * onCreateView binds views first; onActivityCreated then wires clicks, observes user assets and
 * calls sync. sync runs again when the fragment is shown after being hidden, and when the BUSD or
 * balance screen returns RESULT_OK. Throttled taps open the deposit QR screen or one of those two
 * screens.
 */
package com.dranono.snkr.ui.wallet.tokens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserAsset;

import app.net.Resource;
import app.util.ClickThrottle;
import app.viewmodel2.AssetViewModel;

import java.util.List;

public class TokensFragment extends Fragment implements View.OnClickListener {

    private LinearLayout busdLayout;
    private LinearLayout balanceLayout;
    private AppCompatTextView tokensView;
    private AppCompatTextView busdView;
    private AppCompatTextView balanceView;

    private AssetViewModel assetViewModel;

    /**
     * The arguments bundle is empty.
     */
    public static TokensFragment newInstance() {
        TokensFragment fragment = new TokensFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void bindListeners() {
        tokensView.setOnClickListener(this);
        busdLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
    }

    /**
     * Each asset is matched on its sub-account type, and other types are skipped; if two assets
     * share a type, the later one's values stay on screen.
     */
    private void onAssetsLoaded(List<UserAsset> assets) {
        for (UserAsset asset : assets) {
            if ("token".equals(asset.getSubAccountType())) {
                String address = asset.getAddress();
                tokensView.setText(address);
                String available = asset.getBalanceAvailable();
                busdView.setText(available);
            } else if ("legal".equals(asset.getSubAccountType())) {
                String available = asset.getBalanceAvailable();
                balanceView.setText(available);
            }
        }
    }

    private void bindViews(View view) {
        tokensView = view.findViewById(R.id.tokensTV);
        busdLayout = view.findViewById(R.id.busdLayout);
        busdView = view.findViewById(R.id.busdTV);
        balanceLayout = view.findViewById(R.id.balanceLayout);
        balanceView = view.findViewById(R.id.balanceTV);
    }

    private void initViewModel() {
        assetViewModel = new ViewModelProvider(this).get(AssetViewModel.class);
        assetViewModel.loadUserAssets().observe(this,
                resource -> onAssetsResult(resource));
        // The observer is in place before sync, so the reply reaches onAssetsResult.
        assetViewModel.sync();
    }

    private void onAssetsResult(@NonNull Resource resource) {
        switch (resource.status) {
            case FAILED:
                Toast.makeText(getContext(), resource.message, Toast.LENGTH_SHORT).show();
                break;
            case SUCCESS:
                // Unchecked cast: on success, data is taken to be the asset list.
                List<UserAsset> assets = (List<UserAsset>) resource.data;
                onAssetsLoaded(assets);
                break;
        }
    }

    /**
     * Runs after onCreateView, so the view fields used by bindListeners are already set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        initViewModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two request codes used in onClick are handled, and a refresh happens only on
        // RESULT_OK.
        if (requestCode == 0x112 || requestCode == 0x113) {
            if (resultCode == Activity.RESULT_OK) {
                assetViewModel.sync();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tokens_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when the fragment is hidden or shown through a transaction; it refreshes only
        // when becoming visible.
        if (!hidden) {
            assetViewModel.sync();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the throttle interval has elapsed are dropped.
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }
        if (v.getId() == R.id.tokensTV) {
            Intent intent = new Intent(getActivity(), QrCodeActivity.class);
            // Started without a request code, so returning from the QR screen triggers no refresh.
            startActivity(intent);
        } else if (v.getId() == R.id.busdLayout) {
            Intent intent = new Intent(getActivity(), BusdActivity.class);
            startActivityForResult(intent, 0x112);
        } else if (v.getId() == R.id.balanceLayout) {
            Intent intent = new Intent(getActivity(), BalanceActivity.class);
            startActivityForResult(intent, 0x113);
        }
    }
}
