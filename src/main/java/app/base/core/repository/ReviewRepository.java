/*
 * Supports sending an NFT to another owner. It can look up the address for an owner id and coin
 * type, look up the owner id for an address, search owner ids, and then send the NFT. Each lookup
 * and the send feed separate mediators, so a screen can observe them independently. The class does
 * not link lookup results to sendNft, so the caller must carry values such as ownerId, address,
 * token and verifyCode across.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.AddressReviewInfo;
import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.OwnerIdByAddressInfo;
import com.dranono.snkr.entity.QueryReviewInfo;
import com.google.gson.JsonObject;

import app.net.Resource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 转赠：地址与 ownerId 查询
 */
public class ReviewRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<AddressReviewInfo>> addressReviewResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<OwnerIdByAddressInfo>> ownerIdResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<QueryReviewInfo>> queryReviewResult = new MediatorLiveData<>();
    /**
     * Only sendNft feeds this stream, and its Object type means success carries no typed payload.
     */
    private final MediatorLiveData<Resource<Object>> sendResult = new MediatorLiveData<>();

    public LiveData<Resource<AddressReviewInfo>> getAddressReviewResult() {
        return addressReviewResult;
    }

    public LiveData<Resource<OwnerIdByAddressInfo>> getOwnerIdResult() {
        return ownerIdResult;
    }

    public LiveData<Resource<QueryReviewInfo>> getQueryReviewResult() {
        return queryReviewResult;
    }

    public LiveData<Resource<Object>> getSendResult() {
        return sendResult;
    }

    /**
     * Looks up an address for ownerId and coinType through getAssetAddress, with both sent as
     * strings exactly as given.
     */
    public void fetchAddressReview(String ownerId, String coinType) {
        JsonObject body = new JsonObject();
        body.addProperty("ownerId", ownerId);
        body.addProperty("coinType", coinType);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<AddressReviewInfo>> call = api.getAssetAddress(requestBody);
        addressReviewResult.addSource(call, resp -> handleResponse(addressReviewResult, resp));
    }

    /**
     * Works the other way from fetchAddressReview: coinType and address are sent to resolve an
     * owner id.
     */
    public void fetchOwnerId(String coinType, String address) {
        JsonObject body = new JsonObject();
        body.addProperty("coinType", coinType);
        body.addProperty("address", address);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<OwnerIdByAddressInfo>> call = api.getOwnerIdByAddress(requestBody);
        ownerIdResult.addSource(call, resp -> handleResponse(ownerIdResult, resp));
    }

    /**
     * Only ownerId goes to fuzzyQueryOwnerId, so no coin type narrows the search.
     */
    public void fetchQueryReview(String ownerId) {
        JsonObject body = new JsonObject();
        body.addProperty("ownerId", ownerId);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<QueryReviewInfo>> call = api.fuzzyQueryOwnerId(requestBody);
        queryReviewResult.addSource(call, resp -> handleResponse(queryReviewResult, resp));
    }

    /**
     * All six fields are always sent, so a null argument becomes a JSON null rather than a missing
     * key.
     */
    public void sendNft(String id, String ownerId, String address, String note, String token, String verifyCode) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("ownerId", ownerId);
        body.addProperty("address", address);
        body.addProperty("note", note);
        body.addProperty("token", token);
        body.addProperty("verifyCode", verifyCode);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Object>> call = api.sendNft(requestBody);
        sendResult.addSource(call, resp -> handleResponse(sendResult, resp));
    }
}
