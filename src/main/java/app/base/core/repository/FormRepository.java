/*
 * Changes either the login password or the transaction password with one request builder.
 * changePassword picks the password argument and the endpoint from type, tags the account as email
 * or phone, and posts the JSON. Replies flow into handleResponse, which publishes to the single
 * result shared by both kinds of change, and the Resource does not record which kind was
 * requested.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Posts either a login-password or a transaction-password change and reports the outcome through
 * one shared result.
 */
public class FormRepository extends BaseViewModel {

    /**
     * The Resource wraps the whole BaseResp, so success observers read the code, message and data
     * themselves.
     */
    private final MediatorLiveData<Resource<BaseResp<Object>>> result = new MediatorLiveData<>();

    /**
     * The parameter is a raw BaseResp, so the success value is stored without a generic type
     * check.
     */
    private void handleResponse(BaseResp resp) {
        // A null response means no usable reply came back, so a generic error message is used
        // instead.
        if (resp == null) {
            result.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        // Only code "000000" counts as success, and the whole response is passed on, not just its
        // data.
        if ("000000".equals(resp.getCode())) {
            result.setValue(Resource.success(resp));
        } else {
            result.setValue(Resource.error(resp.getMessage()));
        }
    }

    public LiveData<Resource<BaseResp<Object>>> getResult() {
        return result;
    }

    // 修改登录或者交易密码
    public void changePassword(String account, String loginPassword, String payPassword, String token,
                               String verifyCode, int type) {
        JsonObject body = new JsonObject();
        // payPassword is the default choice, and any type other than 0x1001, including 0, keeps
        // it.
        String pwd = payPassword;
        // When type is 0x1001, the loginPassword argument becomes the password and payPassword
        // is ignored.
        if (type == 0x1001) {
            pwd = loginPassword;
        }
        body.addProperty("username", account);
        body.addProperty("password", pwd);
        body.addProperty("token", token);
        body.addProperty("verifyCode", verifyCode);
        // Any "@" in the account marks it as an email; otherwise it is treated as a phone number.
        // A null account throws here.
        if (account.contains("@")) {
            body.addProperty("verifyType", "email");
        } else {
            body.addProperty("verifyType", "phone");
        }

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Object>> call;
        // The same test as above picks the endpoint, so the password chosen and the endpoint
        // always agree.
        if (type == 0x1001) {
            call = api.changeLoginPassword(requestBody);
        } else {
            call = api.modifyTransactionPassword(requestBody);
        }
        // Each call attaches its own source and none is removed, so result shows whichever
        // attached call emitted last.
        result.addSource(call, resp -> handleResponse(resp));
    }
}
