/*
 * Handles server calls for NFC tags: fetching a key, verifying a tag, checking that it is not yet
 * minted, scanning it, checking a whitelist, and binding tag UIDs and picture URLs to a product
 * code. Every public method builds a JSON body and posts it through the inherited api. It then
 * attaches the returned LiveData to the mediator for that operation. Each private handler turns
 * the reply into a Resource: a null reply gives the default error message, code "000000" gives
 * success, and any other code gives the server's message. No call here depends on another having
 * run first.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.NfcKey;
import com.dranono.snkr.entity.NfcScanResult;
import com.dranono.snkr.entity.WhiteResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

// NFC 功能
public class NfcRepository extends BaseViewModel {
    /**
     * Each NFC operation has its own mediator, so results for key, verify, not-minted check, scan,
     * whitelist and picture binding never overwrite one another. Repeated calls to the same
     * operation still share one result.
     */
    private final MediatorLiveData<Resource<NfcKey>> nfcKeyResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> nfcVerifyResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> notMintedResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<NfcScanResult>> nfcScanResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<WhiteResult>> whiteListResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> nfcPicBindResult = new MediatorLiveData<>();

    // LiveData Getters
    public LiveData<Resource<NfcKey>> getNfcKeyResult() {return nfcKeyResult;}
    public LiveData<Resource<Object>> getNfcVerifyResult() {return nfcVerifyResult;}
    public LiveData<Resource<Object>> getNfcPicBindResult() {return nfcPicBindResult;}
    public LiveData<Resource<NfcScanResult>> getNfcScanResult() {return nfcScanResult;}
    public LiveData<Resource<Object>> getNotMintedResult() {return notMintedResult;}
    public LiveData<Resource<WhiteResult>> getWhiteListResult() {return whiteListResult;}

    /**
     * NFC绑定图片
     */
    public void bindNfcPictures(List<String> nfcUids, List<String> picUrls,String skuCode,String tranPwd) {
        // Both lists must be non-null, because they are iterated directly. Order is preserved, so
        // element i of each list keeps index i in its JSON array. Their lengths are not compared
        // here, and an empty list sends [].
        JsonArray nfcArray = new JsonArray();
        for (String uid : nfcUids) {
            nfcArray.add(uid);
        }
        JsonArray picArray = new JsonArray();
        for (String url : picUrls) {
            picArray.add(url);
        }
        JsonObject requestJson = new JsonObject();
        // The lists go in as real JSON arrays, not joined strings, so two UIDs reach the server as
        // "nfcUids":["a","b"].
        requestJson.add("nfcUids", nfcArray);
        requestJson.add("picUrls", picArray);
        requestJson.addProperty("skuCode", skuCode);
        // skuCode and tranPwd are single values that apply to the whole batch of tags and pictures
        // in this one request.
        requestJson.addProperty("tranPwd", tranPwd);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(requestJson.toString(), JSON);
        // insertNft performs the binding; its reply carries untyped data.
        LiveData<BaseResp<Object>> liveData = api.insertNft(requestBody);
        // Repeated binds each add another source and nothing is removed, so nfcPicBindResult holds
        // whichever reply arrives last.
        nfcPicBindResult.addSource(liveData, this::handleBindPicsResponse);
    }

    /**
     * NFC扫描
     */
    public void scanNfcTag(String tagUid, String payload) {
        // scan, verify and the not-minted check all send the same {tagUid, payload} body; only the
        // endpoint called differs.
        JsonObject requestJson = new JsonObject();
        // Both values go out as given; tagUid and payload are not checked for null or format here.
        requestJson.addProperty("tagUid", tagUid);
        requestJson.addProperty("payload", payload);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(requestJson.toString(), JSON);
        // The scan is posted to checkMinted and typed NfcScanResult, while checkNotMinted posts
        // the same body to checkNfcNotMinted and gets an untyped reply.
        LiveData<BaseResp<NfcScanResult>> liveData = api.checkMinted(requestBody);
        nfcScanResult.addSource(liveData, this::handleScanResponse);
    }

    /**
     * 获取NFC密钥
     */
    public void fetchNfcKey() {
        // No properties are added, so the request body is always {}.
        JsonElement requestJson = new JsonObject();
        // The JSON media type is rebuilt on every call; it is the same value each time.
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(requestJson.toString(), JSON);
        LiveData<BaseResp<NfcKey>> liveData = api.getNfcKey(requestBody);
        // Nothing caches the key, so every call asks the server again and publishes a fresh
        // result.
        nfcKeyResult.addSource(liveData, this::handleNfcKeyResponse);
    }

    /**
     * 校验NFC标签
     */
    public void verifyNfcTag(String tagUid, String payload) {
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("tagUid", tagUid);
        requestJson.addProperty("payload", payload);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(requestJson.toString(), JSON);
        // checkNfc answers with untyped data, which handleVerifyResponse then discards.
        LiveData<BaseResp<Object>> liveData = api.checkNfc(requestBody);
        nfcVerifyResult.addSource(liveData, this::handleVerifyResponse);
    }

    /**
     * 检查NFC标签未铸造
     */
    public void checkNotMinted(String tagUid, String payload) {
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("tagUid", tagUid);
        requestJson.addProperty("payload", payload);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(requestJson.toString(), JSON);
        // Whatever data the reply holds is published as is in notMintedResult.
        LiveData<BaseResp<Object>> liveData = api.checkNfcNotMinted(requestBody);
        notMintedResult.addSource(liveData, this::handleNotMintedResponse);
    }

    /**
     * 检查NFC白名单
     */
    public void checkWhiteList(String tagUid) {
        // Only tagUid is sent for the whitelist check; no payload is included.
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("tagUid", tagUid);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(requestJson.toString(), JSON);
        // The reply is typed WhiteResult and ends up in whiteListResult.
        LiveData<BaseResp<WhiteResult>> liveData = api.checkWhiteList(requestBody);
        whiteListResult.addSource(liveData, this::handleWhiteListResponse);
    }

    // 私有处理方法
    private void handleNfcKeyResponse(BaseResp<NfcKey> resp) {
        // All six handlers share one shape and differ only in the target mediator and payload, so
        // a change to the success code has to be made in every copy.
        if (resp == null) {
            nfcKeyResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            // The NfcKey is passed on unwrapped and unchecked; a success without data publishes
            // null.
            NfcKey keyResult = resp.getData();
            nfcKeyResult.setValue(Resource.success(keyResult));
        } else {
            nfcKeyResult.setValue(Resource.error(resp.getMessage()));
        }
    }
    /**
     * Unlike the other handlers, success here publishes null instead of getData(). Observers of
     * getNfcVerifyResult get no payload even when the server sends one.
     */
    private void handleVerifyResponse(BaseResp<Object> resp) {
        if (resp == null) {
            nfcVerifyResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            nfcVerifyResult.setValue(Resource.success(null));
        } else {
            nfcVerifyResult.setValue(Resource.error(resp.getMessage()));
        }
    }
    private void handleBindPicsResponse(BaseResp<Object> resp) {
        if (resp == null) {
            nfcPicBindResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            nfcPicBindResult.setValue(Resource.success(resp.getData()));
        } else {
            nfcPicBindResult.setValue(Resource.error(resp.getMessage()));
        }
    }
    private void handleScanResponse(BaseResp<NfcScanResult> resp) {
        if (resp == null) {
            nfcScanResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            // A success may carry a null NfcScanResult when the server sends no data; it is not
            // checked.
            nfcScanResult.setValue(Resource.success(resp.getData()));
        } else {
            nfcScanResult.setValue(Resource.error(resp.getMessage()));
        }
    }
    private void handleNotMintedResponse(BaseResp<Object> resp) {
        if (resp == null) {
            // Every NFC operation uses the same default error text from AppUtils when the reply is
            // null.
            notMintedResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            notMintedResult.setValue(Resource.success(resp.getData()));
        } else {
            notMintedResult.setValue(Resource.error(resp.getMessage()));
        }
    }
    private void handleWhiteListResponse(BaseResp<WhiteResult> resp) {
        if (resp == null) {
            whiteListResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        // Only the code decides between success and error; whatever the WhiteResult contains, it
        // is published as success when the code is "000000".
        if ("000000".equals(resp.getCode())) {
            whiteListResult.setValue(Resource.success(resp.getData()));
        } else {
            whiteListResult.setValue(Resource.error(resp.getMessage()));
        }
    }
}
