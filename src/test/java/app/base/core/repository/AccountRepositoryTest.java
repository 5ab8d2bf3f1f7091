/*
 * Runs the repositories under Robolectric against the test backend started before each test,
 * waiting on each result with Poll.await. The first test checks how replies become SUCCESS, FAILED
 * and INVALID, including when no server answers. The second checks the request bodies sent for
 * sign-up, password changes and profile updates. Sign-in state lives in the jwt_token key of the
 * default MMKV store, which both tests write directly.
 */
package app.base.core.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.Poll.await;

import com.dranono.snkr.entity.LoginInfo;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.entity.VerifyCode;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.Resource;
import app.network.RetrofitClient;
import app.util.AppUtils;
import backend.BackendServer;
import testsupport.TestBackend;

/** The rules the repositories give the account jobs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRepositoryTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void replyCodesMapToSuccessErrorDefaultAndInvalid() {
        LoginRepository login = new LoginRepository();
        // These credentials are accepted, and the token in the result must not be empty.
        login.login("buyer@example.com", "buyer1234");
        Resource<LoginInfo> ok = await(login.getLoginResult());
        assertEquals(Resource.Status.SUCCESS, ok.status);
        assertFalse(ok.data.getJwtToken().isEmpty());

        LoginRepository wrong = new LoginRepository();
        // Same account with the wrong password gives FAILED carrying the server's message text.
        wrong.login("buyer@example.com", "nope12345");
        Resource<LoginInfo> error = await(wrong.getLoginResult());
        assertEquals(Resource.Status.FAILED, error.status);
        assertEquals("Wrong account or password", error.message);

        // no token: JWT000 is mapped to invalid by the user-info lookup
        UserInfoRepository noToken = new UserInfoRepository();
        noToken.fetchUserInfo("buyer@example.com");
        assertEquals(Resource.Status.INVALID, await(noToken.getUserInfoResult()).status);
        // A token the backend rejects must also map to INVALID.
        MMKV.defaultMMKV().encode("jwt_token", "expired");
        UserInfoRepository badToken = new UserInfoRepository();
        badToken.fetchUserInfo("buyer@example.com");
        assertEquals(Resource.Status.INVALID, await(badToken.getUserInfoResult()).status);

        // TestBackend.signIn is what lets the next lookup succeed.
        TestBackend.signIn("buyer@example.com", "buyer1234");
        UserInfoRepository user = new UserInfoRepository();
        user.fetchUserInfo("buyer@example.com");
        Resource<UserInfo> info = await(user.getUserInfoResult());
        assertEquals(Resource.Status.SUCCESS, info.status);
        assertEquals("Bella Buyer", info.data.getNickname());

        // no reply at all: the default message
        String url = System.getProperty("realy.base_url");
        // Points the client at a local port with nothing listening, so the call fails with no
        // reply.
        System.setProperty("realy.base_url", "http://127.0.0.1:1/");
        // Cleared so the next repository builds a client with the new base URL. It is cleared
        // again in finally so later calls use the restored one.
        RetrofitClient.instance = null;
        try {
            VerifyCodeRepository unreachable = new VerifyCodeRepository();
            unreachable.requestVerifyCode("buyer@example.com", "+86");
            Resource<VerifyCode> none = await(unreachable.getVerifyCodeResult());
            assertEquals(Resource.Status.FAILED, none.status);
            assertEquals(AppUtils.getDefaultErrorMessage(), none.message);
        } finally {
            System.setProperty("realy.base_url", url);
            RetrofitClient.instance = null;
        }
    }

    @Test
    public void legacyBodyRules() {
        // "@" signs up by e-mail (no area code kept), anything else by phone with its area code
        VerifyCodeRepository codes = new VerifyCodeRepository();
        // The @ makes this an e-mail sign-up, so the +852 sent with it must not be stored.
        codes.requestVerifyCode("new@example.com", "+852");
        // register needs both the token from the code request and the code the backend last
        // issued.
        String token = await(codes.getVerifyCodeResult()).data.getToken();
        LoginRepository email = new LoginRepository();
        email.register("new@example.com", BackendServer.lastCode("new@example.com"), token, "+852");
        // Storing the new token lets fetch read this new user's profile.
        MMKV.defaultMMKV().encode("jwt_token", await(email.getRegisterResult()).data.getJwtToken());
        assertEquals("", fetch("new@example.com").getAreaCode());

        VerifyCodeRepository phoneCodes = new VerifyCodeRepository();
        // Without @ this is a phone sign-up, so the area code is kept.
        phoneCodes.requestVerifyCode("91230000", "+852");
        String phoneToken = await(phoneCodes.getVerifyCodeResult()).data.getToken();
        LoginRepository phone = new LoginRepository();
        phone.register("91230000", BackendServer.lastCode("91230000"), phoneToken, "+852");
        MMKV.defaultMMKV().encode("jwt_token", await(phone.getRegisterResult()).data.getJwtToken());
        assertEquals("+852", fetch("91230000").getAreaCode());

        // type 4097 changes the login password (2nd argument), any other type the payment one (3rd)
        VerifyCodeRepository c1 = new VerifyCodeRepository();
        c1.requestVerifyCode("91230000", "+852");
        FormRepository loginPwd = new FormRepository();
        loginPwd.changePassword("91230000", "login1234", "999999", await(c1.getVerifyCodeResult()).data.getToken(), BackendServer.lastCode("91230000"), 4097);
        assertEquals(Resource.Status.SUCCESS, await(loginPwd.getResult()).status);
        VerifyCodeRepository c2 = new VerifyCodeRepository();
        c2.requestVerifyCode("91230000", "+852");
        FormRepository payPwd = new FormRepository();
        // Type 4098 must take the third argument only. The login below passes with login1234,
        // proving ignored12 did not replace the login password.
        payPwd.changePassword("91230000", "ignored12", "654321", await(c2.getVerifyCodeResult()).data.getToken(), BackendServer.lastCode("91230000"), 4098);
        assertEquals(Resource.Status.SUCCESS, await(payPwd.getResult()).status);
        LoginRepository signIn = new LoginRepository();
        signIn.login("91230000", "login1234");
        assertEquals(Resource.Status.SUCCESS, await(signIn.getLoginResult()).status);
        assertEquals("1", fetch("91230000").getTractionPassword());

        // optional keys left out when empty: the buyer keeps the owner ID and photo it has
        TestBackend.signIn("buyer@example.com", "buyer1234");
        UserSettingsRepository settings = new UserSettingsRepository();
        // Empty owner ID and photo are the optional keys that must be left out of the request.
        settings.updateUserInfo("buyer@example.com", "Bella", "", "");
        assertEquals(Resource.Status.SUCCESS, await(settings.getUpdateResult()).status);
        UserInfo bella = fetch("buyer@example.com");
        assertEquals("Bella", bella.getNickname());
        assertEquals("BELLA1", bella.getOwnerId());
        assertEquals("https://img.example/avatar/bella.png", bella.getAvatarUrl());
    }

    /**
     * Looks up a profile with whatever token MMKV holds at the time and returns only its data,
     * without checking the status.
     */
    private static UserInfo fetch(String username) {
        UserInfoRepository user = new UserInfoRepository();
        user.fetchUserInfo(username);
        return await(user.getUserInfoResult()).data;
    }
}
