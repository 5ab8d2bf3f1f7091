/*
 * Reads and sets the Alipay payment setting through two JSON requests, each reporting to its own
 * MediatorLiveData. fetchAlipayInfo sends an empty object and bindAlipay sends five string fields.
 * Both pass the reply, together with the result it belongs to, to the inherited handleResponse,
 * which is where the mapping to a Resource happens.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.AlipayInfo;
import com.dranono.snkr.entity.BaseResp;
import com.google.gson.JsonObject;

import app.net.Resource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 支付宝账户
 */
public class AlipayRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<AlipayInfo>> alipayInfoResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> bindResult = new MediatorLiveData<>();

    /**
     * Both results are returned typed as LiveData, so callers can observe them but cannot set
     * them.
     */
    public LiveData<Resource<AlipayInfo>> getAlipayInfoResult() {
        return alipayInfoResult;
    }

    public LiveData<Resource<Object>> getBindResult() {
        return bindResult;
    }

    /**
     * No fields are added, so the body sent is {}.
     */
    public void fetchAlipayInfo() {
        JsonObject body = new JsonObject();

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<AlipayInfo>> call = api.queryPaymentSetting(requestBody);
        alipayInfoResult.addSource(call, resp -> handleResponse(alipayInfoResult, resp));
    }

    /**
     * Each argument goes out under a key of the same name, a null one as JSON null. The token and
     * verifyCode are forwarded without any check.
     */
    public void bindAlipay(String payAccount, String realname, String token, String username, String verifyCode) {
        JsonObject body = new JsonObject();
        body.addProperty("payAccount", payAccount);
        body.addProperty("realname", realname);
        body.addProperty("token", token);
        body.addProperty("username", username);
        body.addProperty("verifyCode", verifyCode);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Object>> call = api.setPaymentSetting(requestBody);
        bindResult.addSource(call, resp -> handleResponse(bindResult, resp));
    }
}
