/*
 * Tests the account hub, logging out and the counter badges. The backend is started before each
 * test, but sign-in is left to each test so one can run signed out. Hub entries are checked by
 * tapping a view and reading the next started intent from the activity's shadow. The wallet-tab
 * path follows app start: MainActivity's wallet tab opens the hub for a result, and the hub's
 * result is handed back to MainActivity by hand, after which the shown wallet fragment must be a
 * new instance. The session lives in the default MMKV store under user_info and jwt_token, and
 * both logout and an expired token must clear it.
 */
package com.dranono.snkr.ui.wallet.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.OrderTotal;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.login.LoginActivity;
import com.dranono.snkr.ui.main.MainActivity;
import com.dranono.snkr.ui.wallet.other.AboutActivity;
import com.dranono.snkr.ui.wallet.other.SecurityActivity;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.net.Resource;
import app.wallet.WalletFragment;
import app.viewmodel2.OrderViewModel;
import testsupport.TestBackend;

/** J5 the account hub, J4 log out, and the badge rule. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * The view is cast to TextView, so the ID must name a text view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the activity the tap started, without launching it.
     */
    private static String opened(UserCenterActivity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    /** The wallet tab's entry to the hub, as the app is started. */
    private static ShadowActivity.IntentForResult openFromWalletTab(MainActivity main) {
        // The wallet tab's fragment is added when the main looper is idled, so userCenterTV exists
        // before it is tapped.
        main.findViewById(R.id.navWallet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.userCenterTV).performClick();
        // The hub must be started for a result with request code 258, so MainActivity receives its
        // outcome.
        ShadowActivity.IntentForResult entry = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserCenterActivity.class.getName(), entry.intent.getComponent().getClassName());
        assertEquals(258, entry.requestCode);
        return entry;
    }

    private static WalletFragment shownWallet(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Hidden fragments are skipped, so the result is the wallet on screen; null if none is
            // shown.
            if (fragment instanceof WalletFragment && !fragment.isHidden()) {
                return (WalletFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void hubShowsHeaderCountersAndOpensEntries() {
        TestBackend.signIn("buyer@example.com", "buyer1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Builds the hub with the exact intent MainActivity started. The counters load
        // asynchronously, so the test waits for the pending badge to appear.
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class, openFromWalletTab(main).intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.pendingNoticeTV).getVisibility() == View.VISIBLE);
        // The signed-in buyer has one order in each of pending, delivered and received, plus one
        // unread message.
        assertEquals("1", text(activity, R.id.pendingNoticeTV));
        assertEquals("1", text(activity, R.id.deliveredNoticeTV));
        assertEquals("1", text(activity, R.id.receivedNoticeTV));
        assertEquals("Bella Buyer", text(activity, R.id.colorTV));
        assertEquals("BELLA1", text(activity, R.id.ownerIDTV));
        assertEquals("1", text(activity, R.id.un_read_num_tv));

        assertEquals(SecurityActivity.class.getName(), opened(activity, R.id.securityTextView));
        assertEquals(AddressAty.class.getName(), opened(activity, R.id.addressTextView));
        assertEquals(NotificationAty.class.getName(), opened(activity, R.id.msg_layout));
        assertEquals(AboutActivity.class.getName(), opened(activity, R.id.aboutTextView));
        // The to-be-shipped entry opens the order list with orderType waitSend, so the list starts
        // on that tab.
        activity.findViewById(R.id.toBeShippedTV).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderListAty.class.getName(), orders.getComponent().getClassName());
        assertEquals("waitSend", orders.getStringExtra("orderType"));
        // The user info block starts the profile screen for a result with request code 259.
        activity.findViewById(R.id.userInfoLayout).performClick();
        ShadowActivity.IntentForResult profile = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserProfileActivity.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(259, profile.requestCode);
    }

    @Test
    public void loggedOutEntriesOpenLoginThenShowTheUser() {
        // With no sign-in, the exit entry is hidden, and a protected entry such as security starts
        // login for a result with request code 257 in place of its own screen.
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.exitTextView).getVisibility());
        activity.findViewById(R.id.securityTextView).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(257, login.requestCode);

        // Signing in on the backend before returning OK lets the hub pick up the new session on
        // the login result and show the seller's name.
        TestBackend.signIn("13800000002", "seller1234");
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("Sam Seller", text(activity, R.id.colorTV));
        // Going back after a login must return RESULT_OK to the caller.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void logoutClearsTheSessionAndRebuildsTheTabs() {
        TestBackend.signIn("buyer@example.com", "buyer1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult entry = openFromWalletTab(main);
        WalletFragment before = shownWallet(main);
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class, entry.intent).setup().get();
        // Logout removes both session keys from MMKV at once, finishes the hub and sets RESULT_OK.
        activity.findViewById(R.id.exitTextView).performClick();
        assertNull(MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class));
        assertFalse(MMKV.defaultMMKV().containsKey("jwt_token"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Hands the hub's result to MainActivity under the entry intent. After idling, the wallet
        // tab holds a new fragment whose user_info argument is null, the signed-out state.
        shadowOf(main).receiveResult(entry.intent, shadowOf(activity).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        WalletFragment after = shownWallet(main);
        assertNotSame(before, after);
        assertNull(after.getArguments().getParcelable("user_info"));
    }

    /** J4 forced: the wallet's list meets a token the server no longer knows (JWT001). */
    @Test
    public void expiredTokenLogsOutFromTheWalletTab() {
        TestBackend.signIn("buyer@example.com", "buyer1234");
        // Replaces the stored token with one the backend does not recognise, so the wallet's first
        // request fails with the token error.
        MMKV.defaultMMKV().encode("jwt_token", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navWallet).performClick();
        // The no-login layout may not exist until the wallet fragment has built its view, hence
        // the null check before visibility.
        waitFor(() -> main.findViewById(R.id.noLoginLayout) != null
                && main.findViewById(R.id.noLoginLayout).getVisibility() == View.VISIBLE);
        assertNull(MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class));
        assertFalse(MMKV.defaultMMKV().containsKey("jwt_token"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void badgeRule() {
        // The test pushes order totals straight into the activity's OrderViewModel, casting
        // getOrderTotal to MutableLiveData, so the badges can be checked without the backend.
        TestBackend.signIn("13800000002", "seller1234");
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.un_read_num_tv).getVisibility());
        // Expected: 100 pending shows the notice_max string, 101 delivered shows as digits, and 0
        // to receive hides that badge.
        OrderTotal totals = new Gson().fromJson("{\"waitPay\":100,\"waitShipment\":101,\"waitReceive\":0}", OrderTotal.class);
        ((MutableLiveData<Resource<OrderTotal>>) new ViewModelProvider(activity).get(OrderViewModel.class).getOrderTotal())
                .setValue(Resource.success(totals));
        assertEquals(activity.getString(R.string.notice_max), text(activity, R.id.pendingNoticeTV));
        assertEquals("101", text(activity, R.id.deliveredNoticeTV));
        assertEquals(View.GONE, activity.findViewById(R.id.receivedNoticeTV).getVisibility());
    }
}
