/*
 * Shows the signed-in user's profile summary, order-count badges and unread-message badge, and
 * links to the order lists, messages, security, addresses and about pages. The cached user is
 * re-read from MMKV under "user_info" in onCreate, in onResume, and whenever the login or profile
 * screen returns RESULT_OK. A null user means logged out, and several links then open login
 * instead. While logged in, onResume refreshes the unread badge and asks OrderViewModel for
 * totals, whose observer fills the three order badges. profileChanged records a login, a profile
 * result or a logout, so that leaving the screen reports RESULT_OK to the caller.
 */
package com.dranono.snkr.ui.wallet.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.OrderTotal;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.login.LoginActivity;
import com.dranono.snkr.ui.wallet.other.AboutActivity;
import com.dranono.snkr.ui.wallet.other.SecurityActivity;
import com.dranono.snkr.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.util.SessionStore;
import app.util.StatusBarUtils;
import app.viewmodel2.OrderViewModel;

public class UserCenterActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView backImg;
    private AppCompatTextView viewAllOrderTextView;
    private AppCompatTextView pendingPaymentTextView;
    private AppCompatTextView toBeShippedTextView;
    private AppCompatTextView toBeReceivedTextView;
    private AppCompatTextView securityTextView;
    private AppCompatTextView addressTextView;
    private AppCompatTextView aboutTextView;
    private AppCompatTextView exitTextView;
    private AppCompatTextView pendingNoticeTextView;
    private AppCompatTextView deliveredNoticeTextView;
    private AppCompatTextView receivedNoticeTextView;

    private View userInfoLayout;
    private AppCompatTextView ownerIdTextView;
    private AppCompatTextView noLoginTextView;
    private LinearLayout loginLayout;
    private AppCompatTextView nicknameTextView;
    private CircleImageView avatarImageView;
    /**
     * Null means logged out. Every branch that needs an account checks this field.
     */
    private UserInfo userInfo;
    private MMKV mmkv;
    /**
     * Set when the user data changed while this screen was open. It is read only in onBackPressed.
     */
    private boolean profileChanged;
    private OrderViewModel orderViewModel;
    private TextView unreadNumTextView;
    private LinearLayout msgLayout;

    private void initViews() {
        backImg = findViewById(R.id.backImg);
        userInfoLayout = findViewById(R.id.userInfoLayout);
        avatarImageView = findViewById(R.id.avatarImageView);
        noLoginTextView = findViewById(R.id.noLoginTV);
        loginLayout = findViewById(R.id.loginLayout);
        nicknameTextView = findViewById(R.id.colorTV);
        ownerIdTextView = findViewById(R.id.ownerIDTV);
        viewAllOrderTextView = findViewById(R.id.viewAllOdrTV);
        pendingPaymentTextView = findViewById(R.id.pendingPaymentTV);
        pendingNoticeTextView = findViewById(R.id.pendingNoticeTV);
        toBeShippedTextView = findViewById(R.id.toBeShippedTV);
        deliveredNoticeTextView = findViewById(R.id.deliveredNoticeTV);
        toBeReceivedTextView = findViewById(R.id.toBeReceivedTV);
        receivedNoticeTextView = findViewById(R.id.receivedNoticeTV);
        unreadNumTextView = findViewById(R.id.un_read_num_tv);
        msgLayout = findViewById(R.id.msg_layout);
        securityTextView = findViewById(R.id.securityTextView);
        addressTextView = findViewById(R.id.addressTextView);
        aboutTextView = findViewById(R.id.aboutTextView);
        exitTextView = findViewById(R.id.exitTextView);
    }

    /**
     * Must run before onResume, because onResume calls loadOrderTotal on orderViewModel. onCreate
     * calls it first.
     */
    private void observeOrderTotal() {
        orderViewModel = new ViewModelProvider(this).get(OrderViewModel.class);
        orderViewModel.getOrderTotal().observe(this, result -> handleOrderTotal(result));
    }

    /**
     * The tab name is passed through as the "orderType" extra, and the all-orders link passes an
     * empty string. Logged-out users go to login instead.
     */
    private void openOrderList(String orderTab) {
        if (userInfo != null) {
            startActivity(new Intent(this, OrderListAty.class).putExtra("orderType", orderTab));
        } else {
            startLoginActivity();
        }
    }

    /**
     * Each of the three counts is mapped the same way: exactly 100 shows the notice_max text, a
     * positive value shows the number, and 0 or less hides the badge. For example, a waitPay of 3
     * shows "3", and a waitPay of 100 shows the max string. A result that is not SUCCESS leaves
     * every badge as it was.
     */
    private void handleOrderTotal(Resource result) {
        if (result.status == Resource.Status.SUCCESS) {
            OrderTotal orderTotal = (OrderTotal) result.data;
            int waitPay = orderTotal.getWaitPay();
            if (waitPay == 100) {
                pendingNoticeTextView.setVisibility(View.VISIBLE);
                pendingNoticeTextView.setText(R.string.notice_max);
            } else {
                if (waitPay > 0) {
                    pendingNoticeTextView.setVisibility(View.VISIBLE);
                    pendingNoticeTextView.setText(String.valueOf(waitPay));
                } else {
                    pendingNoticeTextView.setVisibility(View.GONE);
                }
            }
            int waitShipment = orderTotal.getWaitShipment();
            if (waitShipment == 100) {
                deliveredNoticeTextView.setVisibility(View.VISIBLE);
                deliveredNoticeTextView.setText(R.string.notice_max);
            } else {
                if (waitShipment > 0) {
                    deliveredNoticeTextView.setVisibility(View.VISIBLE);
                    deliveredNoticeTextView.setText(String.valueOf(waitShipment));
                } else {
                    deliveredNoticeTextView.setVisibility(View.GONE);
                }
            }
            int waitReceive = orderTotal.getWaitReceive();
            if (waitReceive == 100) {
                receivedNoticeTextView.setVisibility(View.VISIBLE);
                receivedNoticeTextView.setText(R.string.notice_max);
            } else {
                if (waitReceive > 0) {
                    receivedNoticeTextView.setVisibility(View.VISIBLE);
                    receivedNoticeTextView.setText(String.valueOf(waitReceive));
                } else {
                    receivedNoticeTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Request code 257 lets onActivityResult reload the user when login returns RESULT_OK.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 257);
    }

    private void setListeners() {
        backImg.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        viewAllOrderTextView.setOnClickListener(this);
        pendingPaymentTextView.setOnClickListener(this);
        toBeShippedTextView.setOnClickListener(this);
        toBeReceivedTextView.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        securityTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        aboutTextView.setOnClickListener(this);
        exitTextView.setOnClickListener(this);
    }

    /**
     * 更新消息
     */
    @SuppressLint("SetTextI18n")
    private void updateUnreadBadge() {
        //  更新未读消息
        int unreadCount = userInfo.getUnOptCount();
        // Reached only after the null check in onResume, so userInfo is set here. A count of zero
        // or less hides the badge.
        if (unreadCount > 0) {
            unreadNumTextView.setText(unreadCount + "");
            unreadNumTextView.setVisibility(View.VISIBLE);
        } else {
            unreadNumTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the logged-in or logged-out layout from userInfo alone, so it can be called again
     * each time the cached user is re-read.
     */
    private void updateUserInfoView() {
        if (userInfo != null) {
            noLoginTextView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            exitTextView.setVisibility(View.VISIBLE);
            String nickname = userInfo.getNickname();
            // A null nickname would otherwise reach setText, so it is shown as an empty string.
            nicknameTextView.setText(TextUtils.isEmpty(nickname) ? "" : nickname);
            String ownerId = userInfo.getOwnerId();
            // Covers both a null and an empty owner id, showing the to-be-set text instead of a
            // blank.
            if (TextUtils.isEmpty(ownerId)) {
                ownerIdTextView.setText(R.string.to_be_set);
            } else {
                ownerIdTextView.setText(ownerId);
            }
            String avatarUrl = userInfo.getAvatarUrl();
            // Glide shows the placeholder until the avatar URL loads.
            Glide.with(this)
                    .load(avatarUrl)
                    .placeholder(R.mipmap.ic_avatar_no_login)
                    .into(avatarImageView);
        } else {
            // The order and unread badges are hidden here because no order request or badge update
            // is made while logged out, so nothing else would clear counts left from a previous
            // session.
            unreadNumTextView.setVisibility(View.GONE);
            pendingNoticeTextView.setVisibility(View.GONE);
            deliveredNoticeTextView.setVisibility(View.GONE);
            receivedNoticeTextView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            exitTextView.setVisibility(View.GONE);
            noLoginTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 257: login, 259: profile
        if ((requestCode == 257 ||
                requestCode == 259) && resultCode == RESULT_OK) {
            // The user is re-read from the cache rather than from data. The profile screen writes
            // its changes there before it closes.
            userInfo = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
            updateUserInfoView();
            profileChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the user data changed here, so otherwise the caller receives
        // no OK result.
        if (profileChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backImg) {
            onBackPressed();
        } else if (view.getId() == R.id.userInfoLayout) {
            if (userInfo != null) {
                startActivityForResult(new Intent(this, UserProfileActivity.class),
                        259);
            } else {
                startLoginActivity();
            }
        } else if (view.getId() == R.id.viewAllOdrTV) {
            openOrderList("");
        } else if (view.getId() == R.id.pendingPaymentTV) {
            openOrderList("waitPay");
        } else if (view.getId() == R.id.toBeShippedTV) {
            openOrderList("waitSend");
        } else if (view.getId() == R.id.toBeReceivedTV) {
            openOrderList("waitRecv");
        } else if (view.getId() == R.id.msg_layout) {
            // The messages link opens without a login check, unlike the account links around it.
            startActivity(new Intent(this, NotificationAty.class));
        } else if (view.getId() == R.id.securityTextView) {
            if (userInfo != null) {
                startActivity(new Intent(this, SecurityActivity.class));
            } else {
                startLoginActivity();
            }
        } else if (view.getId() == R.id.addressTextView) {
            if (userInfo != null) {
                startActivity(new Intent(this, AddressAty.class));
            } else {
                startLoginActivity();
            }
        } else if (view.getId() == R.id.aboutTextView) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (view.getId() == R.id.exitTextView) {
            // After the session is cleared, profileChanged makes onBackPressed report RESULT_OK as
            // the screen closes.
            SessionStore.clearSession();
            profileChanged = true;
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  全屏方法
        StatusBarUtils.setFullScreenBars(this, true);
        setContentView(R.layout.user_center_activity);
        initViews();
        setListeners();
        mmkv = MMKV.defaultMMKV();
        // Decoded before updateUserInfoView so the first layout matches the login state. onResume
        // decodes it again right after.
        userInfo = mmkv.decodeParcelable("user_info", UserInfo.class);
        observeOrderTotal();
        updateUserInfoView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so the screen shows changes to the cached user made while
        // another screen was on top.
        userInfo = mmkv.decodeParcelable("user_info", UserInfo.class);
        updateUserInfoView();

        // A logged-out user gets neither the unread badge nor an order request. updateUserInfoView
        // has already hidden those badges.
        if (userInfo == null) {
            return;
        }
        //  更新消息
        updateUnreadBadge();
        orderViewModel.loadOrderTotal();
    }
}
