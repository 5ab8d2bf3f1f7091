/*
 * Fetches a user's account record by username and publishes it through userInfoResult.
 * fetchUserInfo sends the request, and the private handleResponse, not the inherited one, sorts
 * each reply so that observers can react to the JWT codes on their own.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.UserInfo;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInfoRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<UserInfo>> userInfoResult = new MediatorLiveData<>();

    /**
     * Maps the reply to three outcomes: success with data, invalid for JWT000 or JWT001, and error
     * for anything else.
     */
    private void handleResponse(BaseResp<UserInfo> resp) {
        if (resp == null) {
            // Null means a network failure or a non-2xx status. It always becomes error, never
            // invalid, even when the HTTP status itself reported an authorization failure.
            userInfoResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        String code = resp.getCode();
        if ("000000".equals(code)) {
            userInfoResult.setValue(Resource.success(resp.getData()));
        } else if ("JWT000".equals(code) || "JWT001".equals(code)) {
            // Invalid passes the server message through, so code "JWT001" with message m gives
            // Resource.invalid(m).
            userInfoResult.setValue(Resource.invalid(resp.getMessage()));
        } else {
            userInfoResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    public LiveData<Resource<UserInfo>> getUserInfoResult() {
        return userInfoResult;
    }

   public void fetchUserInfo(String username) {
        JsonObject body = new JsonObject();
        // Only the username is sent, so the lookup is keyed on it alone.
        body.addProperty("username", username);
        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        // The call starts only once userInfoResult is observed.
        LiveData<BaseResp<UserInfo>> call = api.selectUserAccount(requestBody);
        userInfoResult.addSource(call, resp -> handleResponse(resp));
    }

}
