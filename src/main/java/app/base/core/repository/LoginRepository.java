/*
 * Signs users in and registers them by posting JSON bodies and publishing the mapped LoginInfo.
 * login sends the username and password to signIn, and register sends the verification data plus
 * email or phone type flags to signUp. Each reply passes through its own handler, which turns
 * null, success and error codes into Resource values on loginResult or registerResult.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.LoginInfo;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Login and register both produce LoginInfo but publish through separate mediators, so an observer
 * of one result never receives the other's response.
 */
public class LoginRepository extends BaseViewModel {
    private final MediatorLiveData<Resource<LoginInfo>> registerResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<LoginInfo>> loginResult = new MediatorLiveData<>();

    /**
     * Both results are returned typed as LiveData, so only this class can set their values.
     */
    public LiveData<Resource<LoginInfo>> getLoginResult() {
        return loginResult;
    }

    public LiveData<Resource<LoginInfo>> getRegisterResult() {
        return registerResult;
    }

    /**
     * Only code "000000" counts as success. A null response becomes the default error message, and
     * any other code becomes the server's message.
     */
    private void handleLoginResponse(BaseResp<LoginInfo> resp) {
        // The early return avoids reading the code from a null reply, and the default error
        // message stands in for the missing server message.
        if (resp == null) {
            loginResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        // A success with null data is still published as success, so observers of loginResult must
        // handle a null LoginInfo.
        if ("000000".equals(resp.getCode())) {
            loginResult.setValue(Resource.success(resp.getData()));
        } else {
            loginResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Same mapping as handleLoginResponse, but written to registerResult only.
     */
    private void handleRegisterResponse(BaseResp<LoginInfo> resp) {
        if (resp == null) {
            registerResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            registerResult.setValue(Resource.success(resp.getData()));
        } else {
            registerResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * @param username 账户
     * @param password 密码
     */
    public void login(String username, String password) {
        // Neither argument is checked here, and a null value is sent as JSON null.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username",username);
        jsonObject.addProperty("password",password);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(),JSON);
        LiveData<BaseResp<LoginInfo>> liveData = api.signIn(requestBody);

        // Each login call adds its own source and earlier ones stay attached, so a late reply from
        // an older attempt can still replace the value.
        loginResult.addSource(liveData, this::handleLoginResponse);
    }

    /**
     * username must be non-null because contains is called on it. areaCode is sent only on the
     * phone branch, so for an address containing "@" it is ignored and may be null. verifyType and
     * registerType always get the same value.
     */
    public void register(String username, String verifyCode, String token, String areaCode) {
        JsonObject jsonObject = new JsonObject();
        // The three common fields are written before the branch, so both registration types send
        // them.
        jsonObject.addProperty("username", username);
        jsonObject.addProperty("verifyCode", verifyCode);
        jsonObject.addProperty("token", token);
        // 含 "@" 视为邮箱注册，否则为手机号注册
        if (username.contains("@")) {
            jsonObject.addProperty("verifyType", "email");
            jsonObject.addProperty("registerType", "email");
        } else {
            jsonObject.addProperty("areaCode", areaCode);
            jsonObject.addProperty("verifyType", "phone");
            jsonObject.addProperty("registerType", "phone");
        }
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<LoginInfo>> liveData = api.signUp(requestBody);

        registerResult.addSource(liveData, this::handleRegisterResponse);
    }

}
