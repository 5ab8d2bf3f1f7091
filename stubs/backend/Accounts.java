// Stand-in for the backend's account endpoints: codes, sign-up/sign-in, user info, settings, passwords, Alipay binding, uploads.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Bodies: sendRegisterCode {username, areaCode}; signUp {username, verifyCode, token, areaCode?};
 * signIn {username, password}; setOwnerId {nickname, ownerId?, photo?}; changeLoginPwd / modifyTransactionPwd
 * {username, password, token, verifyCode}; paymentSetting/set {payAccount, realname, token, username, verifyCode};
 * upload/save multipart part "file".
 */
final class Accounts {

    private Accounts() {
    }

    static void register() {
        open("user/sendRegisterCode", Accounts::sendCode);
        open("user/signUp", Accounts::signUp);
        open("user/signIn", Accounts::signIn);
        user("user/selectUserAccount", c -> userInfo(c.user));
        user("user/setOwnerId", Accounts::setOwnerId);
        open("user/changeLoginPwd", c -> changePassword(c, "password"));
        open("user/modifyTransactionPwd", c -> changePassword(c, "payPassword"));
        user("user/paymentSetting/set", Accounts::setAlipay);
        user("user/paymentSetting/Query", Accounts::queryAlipay);
        user("upload/save", Accounts::upload);
    }

    private static JsonElement sendCode(Call c) throws Fail {
        String account = required(c.body, "Please enter your account", "username");
        JsonObject out = new JsonObject();
        out.addProperty("token", issueCode(account));
        return out;
    }

    /** Signs in with a code; an account seen for the first time is created. */
    private static JsonElement signUp(Call c) throws Fail {
        String username = required(c.body, "Please enter your account", "username");
        checkCode(username, str(c.body, "token"), str(c.body, "verifyCode"));
        JsonObject user = user(username);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", nextId());
            user.addProperty("username", username);
            user.addProperty("password", "");
            user.addProperty("payPassword", "");
            user.addProperty("nickname", "");
            user.addProperty("avatarUrl", "");
            user.addProperty("areaCode", username.contains("@") ? "" : str(c.body, "areaCode", ""));
            user.addProperty("canMint", false);
            JsonArray assets = new JsonArray();
            assets.add(asset("token", "BUSD", "0x" + (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "").substring(0, 40), "0.5"));
            assets.add(asset("legal", "RMB", "", "0"));
            user.add("assets", assets);
            arr("users").add(user);
        }
        return login(username);
    }

    private static JsonObject asset(String type, String coin, String address, String fee) {
        JsonObject a = new JsonObject();
        a.addProperty("subAccountType", type);
        a.addProperty("coinType", coin);
        a.addProperty("address", address);
        a.addProperty("balanceAvailable", "0.00");
        a.addProperty("fee", fee);
        return a;
    }

    private static JsonElement signIn(Call c) throws Fail {
        JsonObject user = user(str(c.body, "username"));
        String password = str(c.body, "password");
        if (user == null || password == null || password.isEmpty() || !password.equals(str(user, "password"))) {
            throw new Fail(ERR_PASSWORD, "Wrong account or password");
        }
        return login(str(user, "username"));
    }

    private static JsonElement login(String username) {
        JsonObject out = new JsonObject();
        out.addProperty("jwtToken", issueToken(username));
        return out;
    }

    static JsonObject userInfo(JsonObject user) {
        JsonObject out = pick(user, "userId", "username", "nickname", "avatarUrl", "ownerId", "areaCode");
        out.addProperty("tractionPassword", str(user, "payPassword", "").isEmpty() ? "" : "1");
        int unread = 0;
        for (JsonObject n : list("notifications")) {
            if (str(user, "username").equals(str(n, "user")) && num(n, "triggerType", 0) == 1 && num(n, "operator", 0) == 0) {
                unread++;
            }
        }
        out.addProperty("unOptCount", unread);
        return out;
    }

    private static JsonElement setOwnerId(Call c) throws Fail {
        String nickname = str(c.body, "nickname");
        String ownerId = str(c.body, "ownerId");
        if (ownerId != null && !ownerId.equals(str(c.user, "ownerId"))) {
            if (!str(c.user, "ownerId", "").isEmpty()) {
                throw new Fail(ERR, "The owner ID is already set");
            }
            if (find("users", "ownerId", ownerId) != null) {
                throw new Fail(ERR, "This owner ID is taken");
            }
            c.user.addProperty("ownerId", ownerId);
        }
        if (nickname != null) {
            c.user.addProperty("nickname", nickname);
        }
        String photo = str(c.body, "photo");
        if (photo != null) {
            c.user.addProperty("avatarUrl", photo);
        }
        return null;
    }

    private static JsonElement changePassword(Call c, String field) throws Fail {
        String username = required(c.body, "Please enter your account", "username");
        JsonObject user = user(username);
        if (user == null) {
            throw new Fail(ERR_NOT_FOUND, "No such account");
        }
        checkCode(username, str(c.body, "token"), str(c.body, "verifyCode"));
        user.addProperty(field, required(c.body, "Please enter the new password", "password"));
        return null;
    }

    private static JsonElement setAlipay(Call c) throws Fail {
        checkCode(str(c.user, "username"), str(c.body, "token"), str(c.body, "verifyCode"));
        JsonObject alipay = new JsonObject();
        alipay.addProperty("payAccount", required(c.body, "Please enter the Alipay account", "payAccount"));
        alipay.addProperty("realname", required(c.body, "Please enter the real name", "realname"));
        c.user.add("alipay", alipay);
        return null;
    }

    private static JsonElement queryAlipay(Call c) {
        // No account bound: no data, as the screens expect.
        return c.user.getAsJsonObject("alipay");
    }

    private static JsonElement upload(Call c) throws Fail {
        if (c.fileBytes == null) {
            throw new Fail(ERR, "No file");
        }
        String name = nextId() + "-" + c.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        FILES.put(name, c.fileBytes);
        JsonObject out = new JsonObject();
        out.addProperty("picUrl", baseUrl() + "files/" + name);
        return out;
    }
}
