/*
 * Fetches the top-level category list with an empty request and publishes the outcome as a
 * Resource through mintCategoryList. fetchMintCategories posts through the inherited api's
 * getFirstCategoryList and attaches the reply to the mediator, and the handler maps that reply to
 * success or error.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MintCategory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MintCategoryRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<BaseRespList<MintCategory>>> mintCategoryList = new MediatorLiveData<>();

    public LiveData<Resource<BaseRespList<MintCategory>>> getMintCategoryList() {return mintCategoryList;}

    /**
     * 获取类型列表
     */
    public void fetchMintCategories() {
        // Declared as JsonElement because no properties are added. The body is always the empty
        // object {}.
        JsonElement jsonObject = new JsonObject();
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<BaseRespList<MintCategory>>> liveData = api.getFirstCategoryList(requestBody);

        // Earlier sources are never removed, so each call adds another one; every attached call
        // that emits still writes to mintCategoryList, and the last to emit wins.
        mintCategoryList.addSource(liveData, this::handleMintCategoryResponse);
    }

    /**
     * A null response gives the default error message. Code "000000" gives success with the
     * BaseRespList as returned, and any other code gives the server's message.
     */
    private void handleMintCategoryResponse(BaseResp<BaseRespList<MintCategory>> resp) {
        if (resp == null) {
            mintCategoryList.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            // getData() is passed on without a check, so a success may carry a null list.
            BaseRespList<MintCategory> categories = resp.getData();
            mintCategoryList.setValue(Resource.success(categories));
        } else {
            mintCategoryList.setValue(Resource.error(resp.getMessage()));
        }
    }
}
