/*
 * Shows the available BUSD balance with two tabs listing deposit or withdraw records, and links to
 * a deposit QR screen and a withdraw screen. AssetViewModel delivers records to onRecordLoaded,
 * which updates the balance and then picks an adapter by currentTab; onCreate registers that
 * observer before issuing the first query for the deposit tab. Tab taps restyle both tabs and
 * re-query only on a real tab change. When BusdWithdrawAty returns RESULT_OK under request 276,
 * this screen forwards RESULT_OK and closes.
 */
package com.dranono.snkr.ui.wallet.tokens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.Deposit;
import com.dranono.snkr.entity.RecordList;
import com.dranono.snkr.entity.Withdraw;

import app.ui.adapter.DepositAdapter;
import app.ui.adapter.WithdrawAdapter;
import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.AssetViewModel;

/***
 * BUSD
 */

public class BusdActivity extends AppCompatActivity implements View.OnClickListener
{
    private AppCompatImageView backImageView;
    private AppCompatTextView busdTextView;
    private AppCompatTextView depositDetailsTextView;
    private AppCompatTextView withdrawDetailsTextView;
    private RecyclerView recyclerView;
    private AppCompatTextView depositTextView;
    private AppCompatTextView withdrawTextView;

    /**
     * Created in setupViewModel and reused for every queryRecords call, so it must be set before
     * the first query in onCreate.
     */
    private AssetViewModel walletViewModel;
    private String currency;
    /**
     * "deposit" or "withdraw"; read by onRecordLoaded to choose the list and by onClick to skip
     * re-querying the active tab.
     */
    private String currentTab;

    /**
     * 高亮充值tab
     */
    private void highlightDepositTab()
    {
        // Only one tab carries tab_line at a time: the highlighted one gets black text and the
        // underline, the other gets gray text and no compound drawables.
        depositDetailsTextView.setTextColor(getResources().getColor(R.color.black, null));
        depositDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_line);

        withdrawDetailsTextView.setTextColor(getResources().getColor(R.color.text_gray, null));
        withdrawDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 高亮提现tab
     */
    private void highlightWithdrawTab()
    {
        depositDetailsTextView.setTextColor(getResources().getColor(R.color.text_gray, null));
        depositDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        withdrawDetailsTextView.setTextColor(getResources().getColor(R.color.black, null));
        withdrawDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_line);
    }

    /**
     * 初始化视图
     */
    private void initViews()
    {
        backImageView = findViewById(R.id.backImg);
        busdTextView = findViewById(R.id.busdTV);
        depositDetailsTextView = findViewById(R.id.depositDetailsTV);
        withdrawDetailsTextView = findViewById(R.id.withdrawDetailsTV);
        recyclerView = findViewById(R.id.recyclerView);
        depositTextView = findViewById(R.id.depositTV);
        withdrawTextView = findViewById(R.id.withdrawTV);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Dividers follow the layout manager's vertical orientation, giving a line between rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置视图层
     */
    private void setupViewModel()
    {
        walletViewModel = new ViewModelProvider(this).get(AssetViewModel.class);
        // onRecordLoaded handles every query this screen makes, including the one in onCreate and
        // those from tab taps.
        walletViewModel.loadRecords().observe(this, (Resource resource) -> onRecordLoaded(resource));
    }

    /**
     * 记录加载完毕
     */
    private void onRecordLoaded(Resource resource)
    {
        switch (resource.status) {
            case SUCCESS:
                RecordList recordList = (RecordList)resource.data;

                // The balance text is updated before the list branch, so it changes even when the
                // branch below returns early.
                String balance = recordList.getAsset().getBalanceAvailable();
                busdTextView.setText(balance);

                // A switch on a null String throws, so currentTab must be set before a result
                // arrives; an unknown value keeps the existing adapter.
                switch (currentTab) {
                    case "deposit":
                        BaseRespList<Deposit> baseRespDeposit = recordList.getDeposits();
                        // A result without deposit data returns early and the list keeps its
                        // previous adapter, which may still hold the other tab's rows.
                        if (baseRespDeposit == null) {
                            return;
                        }
                        DepositAdapter depositAdapter = new DepositAdapter(baseRespDeposit.getItems());
                        recyclerView.setAdapter(depositAdapter);
                        break;
                    case "withdraw":
                        BaseRespList<Withdraw> baseRespWithdraw = recordList.getWithdraws();
                        // Same guard for withdraw data: no list means no adapter change.
                        if (baseRespWithdraw == null) {
                            return;
                        }
                        WithdrawAdapter withdrawAdapter = new WithdrawAdapter(baseRespWithdraw.getItems());
                        recyclerView.setAdapter(withdrawAdapter);
                        break;
                }
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners()
    {
        backImageView.setOnClickListener(this);
        depositDetailsTextView.setOnClickListener(this);
        withdrawDetailsTextView.setOnClickListener(this);
        depositTextView.setOnClickListener(this);
        withdrawTextView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 276 is the request code used for BusdWithdrawAty in onClick; only RESULT_OK with it
        // makes this screen report RESULT_OK upward and close.
        if (requestCode == 276 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.backImg) {
            onBackPressed();
        } else if (v.getId() == R.id.depositDetailsTV) {
            highlightDepositTab();

            // Highlighting always happens, but the query runs only when the tab changes, so
            // tapping the active tab causes no reload.
            if (!currentTab.equals("deposit")) {
                currentTab = "deposit";
                walletViewModel.queryRecords(currency, currentTab, 0, 0);
            }
        } else if (v.getId() == R.id.withdrawDetailsTV) {
            highlightWithdrawTab();

            if (!currentTab.equals("withdraw")) {
                currentTab = "withdraw";
                walletViewModel.queryRecords(currency, currentTab, 0, 0);
            }
        } else if (v.getId() == R.id.depositTV) {
            // The deposit screen is started plainly, with no request code and no result handled
            // here.
            startActivity(new Intent(this, QrCodeActivity.class));
        } else if (v.getId() == R.id.withdrawTV) {
            startActivityForResult(new Intent(this, BusdWithdrawAty.class),
                    276);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTransparentBarsWithIcons(this, true);
        setContentView(R.layout.busd_activity);

        initViews();
        bindListeners();
        // setupViewModel must run before the queryRecords call below so walletViewModel exists and
        // the observer is registered.
        setupViewModel();
        initRecyclerView();

        // The first load asks for BUSD deposit records, matching the deposit case in
        // onRecordLoaded.
        currency = "BUSD";
        currentTab = "deposit";
        walletViewModel.queryRecords(currency, currentTab, 0, 0);
    }
}
