/*
 * Collects a selling price for a collectible, either for a new sale or, when the "type" argument
 * is "On Sale", for adjusting an existing price given as a currency and a price. onActivityCreated
 * sets the listeners, creates the view model and observes its sell currencies, requests them, and
 * fills the title, label and preset price. When the currencies arrive, the spinner gets the server
 * list, or the bundled R.array.currency on failure, and starts at initialPosition. Next passes
 * selectedCurrency and priceValue to the hosting ScanProductAty's startPayment and closes the
 * dialog.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.SellCurrencyList;
import com.dranono.snkr.ui.common.BaseFragment;

import app.ui.adapter.CurrencyAdapter;
import app.net.Resource;
import app.viewmodel2.WalletProductViewModel;

import java.util.List;

public class SellPriceDialogFragment extends BaseFragment implements View.OnClickListener {

    private String saleType;
    private String initialCurrency;
    private String initialPrice;
    private AppCompatTextView titleText;
    private AppCompatImageView closeImage;
    private AppCompatTextView setPriceLabel;
    private AppCompatEditText priceEdit;
    private Spinner currencySpinner;
    private AppCompatTextView nextText;
    /**
     * Package-private and never assigned in this class; onClick reads it and updateNextButton
     * reads priceValue. The text watcher and the selection listeners are built with a reference to
     * this fragment.
     */
    String selectedCurrency;
    String priceValue;
    private WalletProductViewModel viewModel;
    /**
     * Defaults to 0 for a plain sell; it is set in onActivityCreated only for "On Sale" and
     * applied once the spinner has an adapter.
     */
    private int initialPosition;

    public static SellPriceDialogFragment newInstance(String type) {
        SellPriceDialogFragment fragment = new SellPriceDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The currency and price are stored here but read in onCreate only when the type equals "On
     * Sale"; any other type leaves them null.
     */
    public static SellPriceDialogFragment newInstanceWithPrice(String type, String currency, String price) {
        SellPriceDialogFragment fragment = new SellPriceDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("currency", currency);
        args.putString("price", price);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Transparent_Dialog_Style);

        Bundle args = getArguments();
        // Without arguments, dismiss() is called and every field stays unset, including saleType.
        if (args == null) {
            dismiss();
            return;
        }

        saleType = args.getString("type");
        // The "On Sale" string matches the type passed by WalletProductListFragment for that tab.
        // For "Owned", initialCurrency and initialPrice stay null.
        if (saleType.equals("On Sale")) {
            initialCurrency = args.getString("currency");
            initialPrice = args.getString("price");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sell_fragment, container, false);
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        titleText = view.findViewById(R.id.titleTV);
        closeImage = view.findViewById(R.id.closeImg);
        setPriceLabel = view.findViewById(R.id.setPriceLabel);
        priceEdit = view.findViewById(R.id.priceEdit);
        currencySpinner = view.findViewById(R.id.currencySpinner);
        nextText = view.findViewById(R.id.nextTV);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListeners();
        // observeCurrencies is also where viewModel is created, so it must run before
        // loadSellCurrencies is called on it.
        observeCurrencies();
        viewModel.loadSellCurrencies();
        if (saleType.equals("On Sale")) {
            titleText.setText(R.string.price_adjustment);
            setPriceLabel.setText(R.string.set_selling_price);
            // USD and BUSD map to spinner position 0; any other value, including null, maps to
            // position 1. It is selected once the currency list is on the spinner.
            if ("USD".equals(initialCurrency) || "BUSD".equals(initialCurrency)) {
                initialPosition = 0;
            } else {
                initialPosition = 1;
            }
            // Pre-fills the edit text with the existing price, so the user adjusts it rather than
            // typing it from scratch.
            priceEdit.setText(initialPrice);
        } else {
            titleText.setText(R.string.sell);
            setPriceLabel.setText(R.string.set_price);
        }
    }

    private void setListeners() {
        closeImage.setOnClickListener(this);
        nextText.setOnClickListener(this);
        priceEdit.addTextChangedListener(new PriceTextWatcher(this));
    }

    /**
     * Enables Next when the price text is non-empty and disables it otherwise: "12" enables the
     * button and "" disables it. The button styling comes from BaseFragment.
     */
    final void updateNextButton() {
        if (priceValue.length() > 0) {
            setEnabledButton(nextText);
        } else {
            setDisabledButton(nextText);
        }
    }

    private void observeCurrencies() {
        viewModel = new ViewModelProvider(this).get(WalletProductViewModel.class);
        viewModel.getSellCurrencies().observe(this, this::handleCurrencyResult);
    }

    /**
     * Only SUCCESS and FAILED touch the spinner; any other status leaves it as it is. Both
     * branches apply initialPosition right after setting an adapter.
     */
    private void handleCurrencyResult(Resource res) {
        ArrayAdapter<CharSequence> adapter;
        switch (res.status) {
            case SUCCESS:
                // The cast assumes a successful sell-currency result carries a SellCurrencyList.
                SellCurrencyList responseList = (SellCurrencyList) res.data;
                List<String> dataList = responseList.getCurrencyList();
                CurrencyAdapter spinnerArrayAdapter = new CurrencyAdapter(dataList);
                currencySpinner.setAdapter(spinnerArrayAdapter);
                currencySpinner.setSelection(initialPosition);
                // This listener receives the server list so it can work with those strings; the
                // fallback branch's listener gets only the fragment.
                currencySpinner.setOnItemSelectedListener(new OptionSelectListener(this, dataList));
                break;
            case FAILED:
                // Fall back to the bundled currency list
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.currency, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                currencySpinner.setAdapter(adapter);
                currencySpinner.setSelection(initialPosition);
                currencySpinner.setOnItemSelectedListener(new CurrencySelectListener(this));
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.closeImg) {
            dismiss();
        } else if (viewId == R.id.nextTV) {
            Activity aty = getActivity();
            // If the host is not a ScanProductAty, Next does nothing and the dialog stays open.
            if (aty instanceof ScanProductAty) {
                ((ScanProductAty) aty).startPayment(selectedCurrency, priceValue);
                dismiss();
            }
        }
    }
}
