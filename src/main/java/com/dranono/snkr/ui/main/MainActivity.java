/*
 * Hosts three tab fragments in one container, switching them by hiding and showing, and drives an
 * NFC product check. startNfcScan asks the view model for a tag key, and the observers set up in
 * setupNfcAndObservers react to the key, white-list and scan results. Once a key result opens the
 * read dialog, onNewIntent reads the tag that foreground dispatch delivers and stores its uid and
 * read result before the white-list check. handleWhiteCheckResult and handleAuthResult then open
 * ScanProductAty with that uid or show a message. When the login, profile or user-center screens
 * return OK, the user info is reloaded from MMKV and the fragments are rebuilt around it.
 */
package com.dranono.snkr.ui.main;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.application.RealyApplication;
import com.dranono.snkr.entity.NfcKey;
import com.dranono.snkr.entity.NfcScanResult;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.entity.WhiteResult;
import com.dranono.snkr.ui.common.AbsFragmentAty;
import com.dranono.snkr.ui.common.ReadNfcDialogFragment;
import com.dranono.snkr.ui.login.LoginActivity;
import com.dranono.snkr.ui.mall.market.WebViewAty;
import com.dranono.snkr.ui.wallet.collectible.ScanProductAty;
import com.dranono.snkr.ui.wallet.user.UserCenterActivity;
import com.dranono.snkr.ui.wallet.user.UserProfileActivity;
import com.dranono.snkr.widget.UserAgreementDialog;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.transaction.TransactionFragment;
import app.mint.MintFragment;
import app.wallet.WalletFragment;
import app.util.AppUtils;
import app.util.NfcTagReader;
import app.util.StatusBarUtils;
import app.viewmodel2.NfcViewModel;

public class MainActivity extends AbsFragmentAty implements View.OnClickListener {

    private AppCompatImageView mallNav, nfcNav, walletNav;
    //读取对话框显示后等待NFC标签
    private boolean awaitingTag;

    /**
     * Set only when the device has a default NFC adapter; startNfcScan shows a message instead of
     * loading a key while it is false.
     */
    private boolean nfcSupported;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;

    private NfcViewModel viewModel;

    /**
     * Default MMKV store; it holds the cached screen size, the first-open flag and the saved
     * user_info.
     */
    private MMKV store;
    private int screenWidth;
    /**
     * Each fragment receives this at creation, so a changed user needs new fragments;
     * onActivityResult rebuilds them.
     */
    private UserInfo userInfo;

    private TransactionFragment mallFragment;
    private MintFragment nfcFragment;
    private WalletFragment walletFragment;

    /**
     * The tab fragment last shown; onActivityResult uses its type to decide which tab to recreate.
     */
    private Fragment currentFragment;

    //绑定资产key
    private ReadNfcDialogFragment nfcReadDialog;
    /**
     * Assigned from a successful key result before awaitingTag becomes true, so onNewIntent can
     * use it without a null check.
     */
    private NfcKey nfcKey;
    /**
     * Data read from the tag with nfcKey; handleWhiteCheckResult branches on it when the
     * white-list result is not 1.
     */
    private String checkResult;
    /**
     * Uid of the last tag read; openScanProduct passes it to ScanProductAty.
     */
    private String nfcUid;

    /**
     * Only the icons change here; onClick pairs each select method with the matching show method.
     */
    private void selectMallTab() {
        mallNav.setImageResource(R.mipmap.ic_mall_checked);
        nfcNav.setImageResource(R.mipmap.ic_nfc_uncheck);
        walletNav.setImageResource(R.mipmap.ic_wallet_uncheck);
    }

    private void selectNfcTab() {
        mallNav.setImageResource(R.mipmap.ic_mall_uncheck);
        nfcNav.setImageResource(R.mipmap.ic_nfc_checked);
        walletNav.setImageResource(R.mipmap.ic_wallet_uncheck);
    }

    private void selectWalletTab() {
        mallNav.setImageResource(R.mipmap.ic_mall_uncheck);
        nfcNav.setImageResource(R.mipmap.ic_nfc_uncheck);
        walletNav.setImageResource(R.mipmap.ic_wallet_checked);
    }

    private void bindViews() {
        mallNav = findViewById(R.id.navMall);
        nfcNav = findViewById(R.id.navNfc);
        walletNav = findViewById(R.id.navWallet);
    }

    private void setupNfcAndObservers() {
        //NFC
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without NFC hardware nfcAdapter and pendingIntent stay null and nfcSupported false;
        // onResume and startNfcScan check for that.
        if(nfcAdapter!=null){
            nfcSupported = true;
            // FLAG_ACTIVITY_SINGLE_TOP makes a tag found by foreground dispatch arrive in
            // onNewIntent of this running instance instead of starting a new one.
            Intent intent = new Intent(this, getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }

        // The observers are bound to this activity's lifecycle, so results are handled only while
        // it is active.
        viewModel = new ViewModelProvider(this).get(NfcViewModel.class);
        viewModel.getNfcKey().observe(this, result -> handleNfcKeyResult(result));
        viewModel.getScanResult().observe(this, result -> handleAuthResult(result));
        viewModel.getWhiteResult().observe(this, result -> handleWhiteCheckResult(result));
    }

    private void initScreenSize(){
        // The size is measured once and cached; later launches read the stored width back. The
        // stored height is not read in this class.
        if(!store.containsKey("screen_width")){
            Size size = AppUtils.getScreenSize(this);
            screenWidth = size.getWidth();
            int screenHeight = size.getHeight();
            store.encode("screen_width", screenWidth);
            store.encode("screen_height", screenHeight);
        }else {
            screenWidth = store.decodeInt("screen_width");
        }
    }

    private void openScanProduct() {
        startActivity(new Intent(this, ScanProductAty.class).putExtra("nfcUid", nfcUid));
    }

    private void showFirstOpenDialog() {
        // Defaults to true, so the agreement dialog shows on a fresh install until onAgree stores
        // false.
        boolean isFirstOpen = store.decodeBool("IS_FIRST_OPEN", true);
        if (isFirstOpen) {
            new UserAgreementDialog(this).show(new UserAgreementDialog.Callback() {
                @Override
                public void onAgree() {
                    store.putBoolean("IS_FIRST_OPEN", false);
                }

                @Override
                public void onDecline() {
                    // Declining ends the whole process, so the app cannot be used without
                    // agreeing.
                    System.exit(0);
                }

                @Override
                public void onPolicyClick() {
                    startActivity(new Intent(MainActivity.this, WebViewAty.class)
                            .putExtra("resId", R.string.user_agreement_and_privacy_policy)
                            .putExtra("url", "https://policy.example/agreement.html"));
                }
            });
        }
    }

    /**
     * On success the key is kept and the read dialog opened; awaitingTag then lets onNewIntent
     * accept the next tag. Statuses other than SUCCESS and FAILED match no case and do nothing.
     */
    private void handleNfcKeyResult(Resource<NfcKey> result) {
        switch (result.status) {
            case SUCCESS:
                nfcKey = result.data;
                nfcReadDialog = new ReadNfcDialogFragment();
                nfcReadDialog.show(getSupportFragmentManager(), "nfcReadFrm");
                awaitingTag = true;
                break;

            case FAILED:
                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Success opens the product screen with the nfcUid saved in onNewIntent, the same as a
     * white-list result of 1.
     */
    private void handleAuthResult(Resource<NfcScanResult> result) {
        switch (result.status){
            case SUCCESS:
                openScanProduct();
                break;
            case FAILED:
                Toast.makeText(this, result.message, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * A result of 1 opens the product at once. Otherwise the outcome depends on the tag read: an
     * empty checkResult shows a check failure, "error" shows the fake-product message, and any
     * other value is sent with the tag uid to check that the tag is minted.
     */
    private void handleWhiteCheckResult(Resource<WhiteResult> result) {
        switch (result.status){
            case SUCCESS:
                WhiteResult whiteResult = result.data;
                if(whiteResult.getResult() == 1){
                    openScanProduct();
                }else{
                    // checkResult was set in onNewIntent just before checkWhiteList, so it belongs
                    // to the same tag as this result.
                    if(!TextUtils.isEmpty(checkResult)){
                        if (checkResult.equals("error")) {
                            // Uses the application context and builds the message from three
                            // string resources joined by spaces, with the app name in the middle.
                            Toast.makeText(RealyApplication.getInstance(),
                                    RealyApplication.getInstance().getString(R.string.nfc_ver_fake)+" "+RealyApplication.getInstance().getString(R.string.app_name)+" "+RealyApplication.getInstance().getString(R.string.nfc_ver_fake_suffix),
                                    Toast.LENGTH_SHORT).show();
                        }else{
                            //检查是否已铸造
                            viewModel.scanTag(nfcUid, checkResult);
                        }
                    }else {
                        //check失败
                        Toast.makeText(MainActivity.this, R.string.check_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case FAILED:
                Toast.makeText(MainActivity.this, result.message, Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void setNavListeners() {
        mallNav.setOnClickListener(this);
        nfcNav.setOnClickListener(this);
        walletNav.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setFullScreenBars(this, true);

        setContentView(R.layout.main_activity);

        // The store must exist before initScreenSize and the user_info read below.
        store = MMKV.defaultMMKV();

        initScreenSize();
        bindViews();
        setNavListeners();
        setupNfcAndObservers();
        // Read before showMallFragment so the first mall fragment gets the saved user; screenWidth
        // was already set by initScreenSize.
        userInfo = store.decodeParcelable("user_info", UserInfo.class);
        showMallFragment();
        showFirstOpenDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tag is ignored unless a key result has opened the read dialog. If the dialog was
        // closed without a tag, isAdded is false and tags stay ignored while awaitingTag remains
        // true.
        if (awaitingTag) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                if (nfcReadDialog != null && nfcReadDialog.isAdded()) {
                    checkResult = NfcTagReader.readMifareData(tag, nfcKey.getPassword(), nfcKey.getBrandUrls(), nfcKey.getPrack());
                    String uid = NfcTagReader.getTagUid(tag);
                    // nfcUid is saved before checkWhiteList so openScanProduct sends this tag's uid
                    // when the result comes back.
                    this.nfcUid = uid;
                    viewModel.checkWhiteList(uid);
                    // Dismissing and clearing awaitingTag lets one key result serve one tag;
                    // another read needs a new successful key result.
                    nfcReadDialog.dismiss();
                    awaitingTag = false;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null filters and tech lists send every discovered tag to this activity through
        // pendingIntent while it is in the foreground.
        if (nfcAdapter != null) nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
    }

    /**
     * Each show method hides the other two tabs, creates its own fragment on first use and
     * otherwise shows the existing one, so a tab keeps its state across switches.
     */
    private void showNfcFragment() {
        if (mallFragment != null) {
            hideFragment(mallFragment);
        }

        if (nfcFragment == null) {
            nfcFragment = MintFragment.newInstance(userInfo);
            addFragment(R.id.container, nfcFragment);
        } else {
            showFragment(nfcFragment);
        }

        if (walletFragment != null) {
            hideFragment(walletFragment);
        }

        if (currentFragment != nfcFragment) {
            currentFragment = nfcFragment;
        }
    }

    private void showMallFragment() {
        if (mallFragment == null) {
            // The mall fragment is added and then shown, even when it has just been created.
            mallFragment = TransactionFragment.newInstance(userInfo, screenWidth);
            addFragment(R.id.container, mallFragment);
        }

        showFragment(mallFragment);

        if (nfcFragment != null) {
            hideFragment(nfcFragment);
        }

        if (walletFragment != null) {
            hideFragment(walletFragment);
        }

        if (currentFragment != mallFragment) {
            currentFragment = mallFragment;
        }
    }

    private void showWalletFragment() {
        if (mallFragment != null) {
            hideFragment(mallFragment);
        }

        if (nfcFragment != null) {
            hideFragment(nfcFragment);
        }

        if (walletFragment == null) {
            walletFragment = WalletFragment.newInstance(userInfo, screenWidth);
            addFragment(R.id.container, walletFragment);
        } else {
            showFragment(walletFragment);
        }

        if (currentFragment != walletFragment) {
            currentFragment = walletFragment;
        }
    }

    /**
     * Without NFC hardware only a message is shown; otherwise the view model is asked for the key
     * used to read the tag.
     */
    public void startNfcScan(){
        if(!nfcSupported){
            Toast.makeText(this, R.string.prompt_nfc_not_support, Toast.LENGTH_SHORT).show();
        }else {
            viewModel.loadNfcKey();
        }
    }

    /**
     * The request codes 257, 258 and 259 are the ones onActivityResult reacts to.
     */
    public void openUserCenter() {
        startActivityForResult(new Intent(this, UserCenterActivity.class), 258);
    }

    public void openLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), 257);
    }

    public void openUserProfile() {
        startActivityForResult(new Intent(this, UserProfileActivity.class), 259);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from one of the three user screens triggers a rebuild; any other result
        // leaves the tabs as they are.
        if (requestCode == 257 || requestCode == 259 || requestCode == 258) {
            if (resultCode != RESULT_OK) {
                return;
            }

            // user_info is read again and every fragment removed, because each fragment received
            // userInfo at creation and would otherwise keep the old value.
            store = MMKV.defaultMMKV();
            userInfo = store.decodeParcelable("user_info", UserInfo.class);

            if (null != mallFragment) {
                removeFragment(mallFragment);
                mallFragment = null;
            }

            if (null != nfcFragment) {
                removeFragment(nfcFragment);
                nfcFragment = null;
            }

            if (null != walletFragment) {
                removeFragment(walletFragment);
                walletFragment = null;
            }

            // currentFragment still points at the removed instance, and its type picks the tab to
            // recreate. Only one branch runs: the show method sets currentFragment to a new
            // fragment of the same type, so the later checks fail. The bottom-bar icons are left
            // as they were.
            if (currentFragment instanceof TransactionFragment) {
                showMallFragment();
            }

            if (currentFragment instanceof MintFragment) {
                showNfcFragment();
            }

            if (currentFragment instanceof WalletFragment) {
                showWalletFragment();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The icon and the fragment change together, so the highlighted icon matches the visible
        // tab.
        if (v.getId() == R.id.navMall) {
            selectMallTab();
            showMallFragment();
        } else if (v.getId() == R.id.navNfc) {
            selectNfcTab();
            showNfcFragment();
        } else if (v.getId() == R.id.navWallet) {
            selectWalletTab();
            showWalletFragment();
        }
    }
}
