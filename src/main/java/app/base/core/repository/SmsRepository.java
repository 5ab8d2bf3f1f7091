/*
 * Sends an approve or reject decision for a claim audit. The two differ only in the result number
 * and in which handler maps the reply. Both handlers map a null reply to the generic error, code
 * "000000" to success with no data, and anything else to the server's message.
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
 * Sends a claim audit decision. approve and reject share one endpoint and one result stream.
 */
public class SmsRepository  extends BaseViewModel {

    private final MediatorLiveData<Resource<Object>> reviewResult = new MediatorLiveData<>();

    private void handleApproveResponse(BaseResp<Object> resp) {
        // Null covers both a network failure and a non-2xx HTTP status, since the call adapter
        // posts null in both cases.
        if (resp == null) {
            reviewResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            // Success carries null, so observers cannot tell from the value whether it followed
            // approve or reject.
            reviewResult.setValue(Resource.success(null));
        } else {
            reviewResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Mirrors handleApproveResponse line for line, so a change to one mapping must be copied to
     * the other to keep the outcomes consistent.
     */
    private void handleRejectResponse(BaseResp<Object> resp) {
        if (resp == null) {
            reviewResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            reviewResult.setValue(Resource.success(null));
        } else {
            reviewResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    // 审核通过
    public void approve(String id){
        // Builds {"id":id,"result":2}, with result as a JSON number rather than a string.
        JsonObject body = new JsonObject();

        body.addProperty("id", id);
        // result 2 marks approval, and reject sends 1 for the same id key.
        body.addProperty("result", 2);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);

        LiveData<BaseResp<Object>> call = api.auditClaim(requestBody);
        // Both paths feed reviewResult, so whichever attached call emits last decides what
        // observers see.
        reviewResult.addSource(call, resp -> handleApproveResponse(resp));
    }

    // 审核未通过
    public void reject(String id){
        JsonObject body = new JsonObject();

        body.addProperty("id", id);
        body.addProperty("result", 1);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);

        LiveData<BaseResp<Object>> call = api.auditClaim(requestBody);
        reviewResult.addSource(call, resp -> handleRejectResponse(resp));
    }

    /**
     * A request is sent only once this stream has an active observer.
     */
    public LiveData<Resource<Object>> getReviewResult(){return reviewResult;}
}
