package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PurchaseViewModel extends BaseViewModel {

    private final MediatorLiveData<Resource<Object>> purchaseResult = new MediatorLiveData<>();

    private void handleResponse(BaseResp<Object> resp) {
        if (resp == null) {
            purchaseResult.l(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            // On success the server's data is dropped, and observers only learn that the purchase
            // went through.
            purchaseResult.l(Resource.success(null));
        } else {
            purchaseResult.l(Resource.error(resp.getMessage()));
        }
    }

    public void submitPurchase(String id, String password, String receipt, String note) {
        JsonObject body = new JsonObject();

        body.addProperty("id", id);
        // The transaction password is sent as "tranPwd", the same key the NFT sale and cancel
        // calls use.
        body.addProperty("tranPwd", password);
        body.addProperty("purchaseReceipt", receipt);
        body.addProperty("note", note);

        MediaType json = MediaType.g("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Object>> call = api.submitPurchase(requestBody);
        purchaseResult.addSource(call, resp -> handleResponse(resp));
    }

    public LiveData<Resource<Object>> getPurchaseResult(){return purchaseResult;}
}
