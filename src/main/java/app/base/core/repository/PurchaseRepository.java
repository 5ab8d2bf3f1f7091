/*
 * Submits an NFT claim with its id, transaction password, purchase receipt and note, and reports
 * pass or fail through claimResult. claimNft attaches the call to the mediator, and a private
 * handler maps the reply in place of the inherited generic one.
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

public class PurchaseRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<Object>> claimResult = new MediatorLiveData<>();

    /**
     * Null means the call adapter saw a network failure or a non-2xx status, and it gets the
     * generic error message. Any code other than "000000" surfaces the server's own message.
     */
    private void handleResponse(BaseResp<Object> resp) {
        if (resp == null) {
            claimResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            // On success the server's data is dropped, and observers only learn that the claim
            // went through.
            claimResult.setValue(Resource.success(null));
        } else {
            claimResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    public void claimNft(String id, String password, String receipt, String note) {
        JsonObject body = new JsonObject();

        body.addProperty("id", id);
        // The transaction password is sent as "tranPwd", the same key the NFT sale and cancel
        // calls use.
        body.addProperty("tranPwd", password);
        body.addProperty("purchaseReceipt", receipt);
        body.addProperty("note", note);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Object>> call = api.claimNft(requestBody);
        // Nothing goes over the wire until claimResult has an active observer.
        claimResult.addSource(call, resp -> handleResponse(resp));
    }

    public LiveData<Resource<Object>> getClaimResult(){return claimResult;}
}
