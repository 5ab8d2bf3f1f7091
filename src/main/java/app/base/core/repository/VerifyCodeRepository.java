/*
 * Asks the server to send a registration verification code for a username and area code. The reply
 * reaches verifyCodeResult through the inherited handleResponse.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.VerifyCode;
import com.google.gson.JsonObject;

import app.net.Resource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 验证码
 */
public class VerifyCodeRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<VerifyCode>> verifyCodeResult = new MediatorLiveData<>();

    public LiveData<Resource<VerifyCode>> getVerifyCodeResult() {
        return verifyCodeResult;
    }

    public void requestVerifyCode(String username, String areaCode) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        // areaCode is sent as its own string field next to the username and is not joined into it.
        body.addProperty("areaCode", areaCode);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<VerifyCode>> call = api.sendRegisterCode(requestBody);
        // Nothing is sent until verifyCodeResult has an active observer.
        verifyCodeResult.addSource(call, resp -> handleResponse(verifyCodeResult, resp));
    }
}
