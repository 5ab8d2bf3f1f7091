/*
 * Shows an about screen with the app name and version, and turns three taps into navigation: going
 * back, opening the privacy page in WebViewAty, and opening the phone dialer with a service
 * number. onCreate inflates the layout, looks up the views, attaches this activity as their one
 * click listener, then fills in the version text.
 */
package com.dranono.snkr.ui.wallet.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dranono.realy.R;
import com.dranono.snkr.ui.mall.market.WebViewAty;

import app.util.AppUtils;
import app.util.StatusBarUtils;

/***
 * 关于我们
 */

public class AboutActivity extends AppCompatActivity implements View.OnClickListener
{
    private AppCompatImageView backImageView;
    private AppCompatTextView versionTextView;
    private AppCompatTextView privacyPolicyTextView;
    private AppCompatTextView serviceTelTextView;

    /**
     * 初始化视图
     */
    private void initViews()
    {
        // These lookups only work after setContentView in onCreate has inflated about_activity;
        // called earlier they would return null.
        backImageView = findViewById(R.id.backImg);
        versionTextView = findViewById(R.id.versionTV);
        privacyPolicyTextView = findViewById(R.id.privacyPolicyTV);
        serviceTelTextView= findViewById(R.id.service_tel);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners()
    {
        backImageView.setOnClickListener(this);
        privacyPolicyTextView.setOnClickListener(this);
        serviceTelTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.backImg) {
            onBackPressed();
        } else if (v.getId() == R.id.privacyPolicyTV) {
            // WebViewAty receives a string resource id under "resId" and the page address under
            // "url", both as extras on the intent.
            startActivity(new Intent(this, WebViewAty.class)
                    .putExtra("resId", R.string.user_agreement_and_privacy_policy)
                    .putExtra("url", "https://www.company.example/privacy.html"));
        }else if(v.getId()==R.id.service_tel){
            // ACTION_DIAL only opens the dialer with the number filled in, so it needs no
            // permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The tel: scheme is what makes ACTION_DIAL treat the rest of the string as a number
            // to put in the dialer.
            Uri data = Uri.parse("tel:" + "+852 55550100");
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setFullScreenBars(this, true);
        setContentView(R.layout.about_activity);

        initViews();
        bindListeners();

        // The label is the app name, one space, then whatever AppUtils.getAppVersion returns for
        // this context.
        String version = getString(R.string.app_name) + " " + AppUtils.getAppVersion(this);
        versionTextView.setText(version);
    }
}
