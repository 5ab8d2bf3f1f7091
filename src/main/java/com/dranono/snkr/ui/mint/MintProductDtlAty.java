/*
 * Detail screen for the MintProduct passed as the "product" extra. It shows the cover, brand, name
 * and style code, and asks MintViewModel whether minting is possible; the answer switches between
 * the pre-sale and in-stock buttons and a next button. Tapping the size row loads the sizes and
 * opens MintSizeDialogFragment. onSizeChosen then takes the checked size, stores its skuCode and
 * styles both order buttons. The pre-sale and in-stock screens are started for a result, and an OK
 * result is passed up while this screen closes.
 */
package com.dranono.snkr.ui.mint;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MintProduct;
import com.dranono.snkr.entity.ProductSize;
import com.dranono.snkr.entity.Upload;
import com.dranono.snkr.ui.common.BigPictureDialogFragment;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.MintViewModel;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class MintProductDtlAty extends AppCompatActivity implements View.OnClickListener
{
    private AppCompatImageView backImage, closeImage, productImage;
    private AppCompatTextView brandText, nameText, styleCodeText, sizeText, preSaleText, inStockText, nextText;

    /**
     * Stays "" until a size is chosen and is sent as the "skuCode" extra to both order screens.
     */
    private String skuCode = "";

    private MintProduct product;

    private MintViewModel viewModel;


    private void bindViews()
    {
        backImage = findViewById(R.id.backImg);
        closeImage = findViewById(R.id.closeImg);
        productImage = findViewById(R.id.productPic);
        brandText = findViewById(R.id.brandName);
        nameText = findViewById(R.id.nameTV);
        styleCodeText = findViewById(R.id.styleCodeTV);

        sizeText = findViewById(R.id.sizeTextView);
        preSaleText = findViewById(R.id.preSaleTextView);
        inStockText = findViewById(R.id.inStockTextView);
        nextText = findViewById(R.id.nextTxtView);

    }

    /**
     * Three LiveData streams, each with its own handler. The activity is the lifecycle owner, so
     * the handlers only run while it is active.
     */
    private void setupViewModel()
    {
        viewModel = new ViewModelProvider(this).get(MintViewModel.class);

        viewModel.getMintStatus().observe(this, this::onCanMintResult);
        viewModel.getProductSizes().observe(this, this::onSizesLoaded);
        viewModel.getUploadResult().observe(this, this::onUploadResult);
    }

    /**
     * SUCCESS shows the two order buttons and hides next; FAILED does the reverse; any other
     * status leaves the buttons as they are.
     */
    private void onCanMintResult(Resource result)
    {
        switch (result.status)
        {
            case SUCCESS:

                preSaleText.setVisibility(View.VISIBLE);
                inStockText.setVisibility(View.VISIBLE);
                nextText.setVisibility(View.GONE);
                break;
            case FAILED:

                preSaleText.setVisibility(View.GONE);
                inStockText.setVisibility(View.GONE);
                nextText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each successful load opens a new size dialog with the list under "sizeList" and the tag
     * "size".
     */
    private void onSizesLoaded(Resource result)
    {

        switch (result.status)
        {
            case SUCCESS:

                ArrayList<ProductSize> sizeList = (ArrayList<ProductSize>) result.data;
                MintSizeDialogFragment dialog = new MintSizeDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("sizeList", sizeList);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "size");
                break;
        }
    }

    /**
     * Success only logs the picture URL of the Upload; failure shows the result message in a
     * toast.
     */
    private void onUploadResult(Resource result)
    {
        switch (result.status)
        {
            case SUCCESS:

                AppLog.debug("path = " + ((Upload) result.data).getPicUrl());
                break;
            case FAILED:

                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void setListeners()
    {
        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        productImage.setOnClickListener(this);
        sizeText.setOnClickListener(this);
        preSaleText.setOnClickListener(this);
        inStockText.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    /**
     * Empty or null text fields are shown as empty, and ">" marks the size row as not yet chosen.
     */
    private void populateViews()
    {
        String brand = product.getBrand();
        String styleCode = product.getStyleCode();
        String name = product.getProductName();


        Glide.with(this).load(product.getCover()).into(productImage);


        brandText.setText(TextUtils.isEmpty(brand) ? "" : brand);
        nameText.setText(TextUtils.isEmpty(name) ? "" : name);
        styleCodeText.setText(TextUtils.isEmpty(styleCode) ? "" : styleCode);
        sizeText.setText(">");
    }

    /**
     * If several items are checked, the last one wins. If none is checked, size stays "" and the
     * method returns without changing any view.
     */
    public void onSizeChosen(List<ProductSize> sizeList)
    {
        String size = "";
        for (ProductSize item : sizeList)
        {
            if (item.isChecked())
            {
                size = item.getSize();
                skuCode = item.getSkuCode();
            }
        }

        if ("".equals(size) || "".equals(skuCode))
        {
            return;
        }

        AppLog.debug(size + skuCode);

        // The row shows the chosen size. In-stock turns red and pre-sale black, and both are
        // enabled.
        sizeText.setText(size);


        //现货
        inStockText.setBackgroundColor(getResources().getColor(R.color.btn_red, null));
        inStockText.setEnabled(true);

        //预售
        preSaleText.setBackgroundColor(getResources().getColor(R.color.btn_black, null));
        preSaleText.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Both order screens end the same way: an OK result is passed on to this screen's
            // caller, and this screen closes.
            case 272://预售界面
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    onBackPressed();
                }
                break;
            case 273://现货界面
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    onBackPressed();
                }
                break;
        }


    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.backImg)
        {
            onBackPressed();
        }
        else if (v.getId() == R.id.closeImg)
        {
            // Unlike the back icon, close reports RESULT_OK before finishing, so the caller
            // receives an OK result too.
            setResult(RESULT_OK);
            onBackPressed();
        }
        else if (v.getId() == R.id.productPic)
        {
            BigPictureDialogFragment.createWithCover(product.getCover()).show(getSupportFragmentManager(), "bigPictureFrm");
        }
        else if (v.getId() == R.id.sizeTextView)
        {//选择尺寸
            // The row goes back to ">" while the new sizes load; skuCode keeps its last value
            // until another size is chosen.
            sizeText.setText(">");
            viewModel.loadSizes(product.getSkcCode());
        }
        else if (v.getId() == R.id.preSaleTextView) //预售
        {
            Intent intent = new Intent(this, PreSaleActivity.class);
            intent.putExtra("cover", product.getCover());
            intent.putExtra("skuCode", skuCode);
            startActivityForResult(intent, 272);
        }
        else if (v.getId() == R.id.inStockTextView) //现货
        {
            Intent intent = new Intent(this, MintSpotActivity.class);
            // The in-stock screen gets the whole product parcel, while the pre-sale screen gets
            // only the cover.
            intent.putExtra("product", product);
            intent.putExtra("skuCode", skuCode);
            startActivityForResult(intent, 273);
        }
        else if (v.getId() == R.id.nextTxtView) //下一步
        {
            String text = getResources().getString(R.string.not_open);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTransparentBarsWithIcons(this, true);

        setContentView(R.layout.mint_product_detail_activity);

        // Views, listeners and observers are set up before the extras check; a missing bundle
        // closes the screen before product is read.
        bindViews();
        setListeners();
        setupViewModel();

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            onBackPressed();
            return;
        }

        product = bundle.getParcelable("product");


        // The product image is a square as wide as the screen, using the width stored in MMKV.
        int screenWidth = MMKV.defaultMMKV().decodeInt("screen_width");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        productImage.setLayoutParams(params);

        populateViews();
        // The result decides which buttons show through onCanMintResult.
        viewModel.checkCanMint();
    }
}
