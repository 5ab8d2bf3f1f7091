/*
 * Updates a user's profile fields on the server and reports the outcome through updateResult.
 * updateUserInfo builds a body whose keys depend on which fields are present, sends it, and routes
 * each reply to handleUpdateUserResponse.
 */
package app.base.core.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserSettingsRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<Object>> updateResult = new MediatorLiveData<>();

    public LiveData<Resource<Object>> getUpdateResult() {return updateResult;}

    /**
     * username and nickname are always sent. ownerId and photo are added only when non-empty, so
     * null or "" leaves those keys out of the body instead of sending a blank value.
     */
    public void updateUserInfo(String username, String nickname, String ownerId, String photo) {
        JsonObject jsonObject = new JsonObject();
        // username and nickname go in even when null, and Gson writes a null as JSON null.
        jsonObject.addProperty("username", username);
        jsonObject.addProperty("nickname", nickname);
        // For example updateUserInfo("u", "n", "", "p.png") sends
        // {"username":"u","nickname":"n","photo":"p.png"} with no ownerId key.
        if (!TextUtils.isEmpty(ownerId)) {
            jsonObject.addProperty("ownerId", ownerId);
        }
        if (!TextUtils.isEmpty(photo)) {
            jsonObject.addProperty("photo", photo);
        }
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        // setOwnerId is the endpoint even when ownerId is left out, so a nickname-only change goes
        // through the same call.
        LiveData<BaseResp<Object>> liveData = api.setOwnerId(requestBody);

        updateResult.addSource(liveData, this::handleUpdateUserResponse);
    }

    /**
     * A null response gives the default error message. Code "000000" gives success with getData(),
     * and any other code gives the server's message.
     */
    private void handleUpdateUserResponse(BaseResp<Object> resp) {
        if (resp == null) {
            // This handler uses getDefaultErrorMessage, where the other repositories use
            // getErrorMessage.
            updateResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            updateResult.setValue(Resource.success(resp.getData()));
        } else {
            updateResult.setValue(Resource.error(resp.getMessage()));
        }
    }
}
