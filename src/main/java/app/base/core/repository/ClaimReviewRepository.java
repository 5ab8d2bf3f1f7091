/*
 * Fetches a single ownership claim review record by id and publishes it as a Resource of
 * ClaimReviewInfo. fetchClaimReview posts {"id": id} to getOwnershipDetail and wires the reply to
 * handleClaimReviewResponse, which is the only writer of claimReviewResult.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.ClaimReviewInfo;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One claim review request per call. Each call adds its own request LiveData as a further source
 * of claimReviewResult, so overlapping requests all report into the same result.
 */
public class ClaimReviewRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<ClaimReviewInfo>> claimReviewResult = new MediatorLiveData<>();

    /**
     * The mediator is returned typed as LiveData, so callers can only observe it.
     */
    public LiveData<Resource<ClaimReviewInfo>> getClaimReviewResult() {return claimReviewResult;}

    public void fetchClaimReview(String id) {
        JsonObject jsonObject = new JsonObject();
        // Nothing checks id before the request, so a null id is sent as JSON null.
        jsonObject.addProperty("id",id);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(),JSON);
        LiveData<BaseResp<ClaimReviewInfo>> liveData = api.getOwnershipDetail(requestBody);

        // The handler runs only while claimReviewResult has an active observer, because a mediator
        // observes its sources only while it is active.
        claimReviewResult.addSource(liveData, this::handleClaimReviewResponse);
    }


    /**
     * A null response maps to the default error message. Code "000000" is the only success and
     * carries the data, which may be null. Any other code carries the server's message.
     */
    private void handleClaimReviewResponse(BaseResp<ClaimReviewInfo> resp) {
        if (resp == null) {
            // The fallback is getDefaultErrorMessage, the same one LoginRepository and
            // MarketRepository use.
            claimReviewResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            claimReviewResult.setValue(Resource.success(resp.getData()));
        } else {
            claimReviewResult.setValue(Resource.error(resp.getMessage()));
        }
    }

}
