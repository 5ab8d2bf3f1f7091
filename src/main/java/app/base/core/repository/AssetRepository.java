/*
 * Queries wallet assets, per-coin balance, deposit address and transaction records, and submits
 * withdrawals, all as JSON POST bodies through the inherited api. Each request method builds its
 * body and attaches the returned LiveData to the matching mediator. The matching handler then maps
 * the reply to a Resource: null becomes the generic error, "000000" becomes success with the data,
 * and any other code carries the server message. A result stays unset until its fetch has run and
 * its mediator has an active observer.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.Balance;
import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.DepositAddress;
import com.dranono.snkr.entity.RecordList;
import com.dranono.snkr.entity.UserAsset;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

/**
 * Wallet asset queries and withdrawal. Each request type writes only to its own result.
 */
public class AssetRepository extends BaseViewModel {

    /**
     * A successful reply replaces the previous list wholesale. The data may be null, so observers
     * cannot assume an empty list.
     */
    private final MediatorLiveData<Resource<List<UserAsset>>> assetListResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Balance>> balanceResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<DepositAddress>> depositAddressResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> withdrawResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<RecordList>> recordListResult = new MediatorLiveData<>();

    /**
     * The literal comes first in equals, so a missing code counts as an error rather than
     * throwing.
     */
    private void handleAssetResponse(BaseResp<List<UserAsset>> resp) {
        if (resp == null) {
            assetListResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            assetListResult.setValue(Resource.success(resp.getData()));
        } else {
            assetListResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Balance replies for every coin land in balanceResult, so the value reflects whichever reply
     * arrived last, not the coin most recently asked for.
     */
    private void handleBalanceResponse(BaseResp<Balance> resp) {
        if (resp == null) {
            balanceResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            balanceResult.setValue(Resource.success(resp.getData()));
        } else {
            balanceResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Deposit addresses for any coin share depositAddressResult, and this code does not tag the
     * Resource with the coin that was requested.
     */
    private void handleDepositResponse(BaseResp<DepositAddress> resp) {
        if (resp == null) {
            depositAddressResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            depositAddressResult.setValue(Resource.success(resp.getData()));
        } else {
            depositAddressResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Each page of records replaces the previous value. Pages are not appended here.
     */
    private void handleRecordResponse(BaseResp<RecordList> resp) {
        if (resp == null) {
            recordListResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            recordListResult.setValue(Resource.success(resp.getData()));
        } else {
            recordListResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * A failed withdrawal publishes only the server message. The submitted fields are not kept
     * anywhere in this class.
     */
    private void handleWithdrawResponse(BaseResp<Object> resp) {
        if (resp == null) {
            withdrawResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            withdrawResult.setValue(Resource.success(resp.getData()));
        } else {
            withdrawResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * These getters only expose streams. Nothing is requested until the matching fetch method
     * runs.
     */
    public LiveData<Resource<List<UserAsset>>> getAssetList() {return assetListResult;}

    public LiveData<Resource<Balance>> getBalance() {return balanceResult;}

    public LiveData<Resource<DepositAddress>> getDepositAddress(){return depositAddressResult;}

    public LiveData<Resource<RecordList>> getRecordList(){return recordListResult;}

    public LiveData<Resource<Object>> getWithdrawResult(){return withdrawResult;}

    // 查询资产列表
    public void fetchAssets() {
        // The asset list request takes no parameters, so the body is {}.
        JsonElement body = new JsonObject();
        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        // The raw BaseResp never reaches observers. Only the Resource built in handleAssetResponse
        // is published on assetListResult.
        LiveData<BaseResp<List<UserAsset>>> call = api.queryAssetList(requestBody);
        assetListResult.addSource(call, resp -> handleAssetResponse(resp));
    }

    // 查询币种余额
    public void fetchBalance(String coinType) {
        JsonObject body = new JsonObject();
        // The coin goes out as "assetType" here, while the deposit and record calls send it as
        // "coinType".
        body.addProperty("assetType", coinType);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Balance>> call = api.getCoinBalance(requestBody);
        balanceResult.addSource(call, resp -> handleBalanceResponse(resp));
    }

    // 充币地址
    public void fetchDepositAddress(String coinType) {
        JsonObject body = new JsonObject();
        // coinType goes out unchanged, and a null one is sent as JSON null.
        body.addProperty("coinType", coinType);
        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<DepositAddress>> call = api.getDepositAddress(requestBody);
        depositAddressResult.addSource(call, resp -> handleDepositResponse(resp));
    }

    // 交易记录
    public void fetchRecords(String coinType, String queryType, int page, int size) {
        JsonObject body = new JsonObject();
        body.addProperty("coinType", coinType);
        // queryType passes through unchanged, and page and size go out as "page" and "rows".
        body.addProperty("queryType", queryType);
        // page and size are ints, so they are written as JSON numbers. For page 1 and size 20 the
        // body contains "page":1,"rows":20. No range check is made, so 0 or negative values are
        // sent as given.
        body.addProperty("page", page);
        body.addProperty("rows", size);
        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<RecordList>> call = api.getTranRecord(requestBody);
        recordListResult.addSource(call, resp -> handleRecordResponse(resp));
    }

    /**
     * Withdraws amount of coinType to recAddr, confirmed by a phone verification code and its
     * token.
     */
    public void withdraw(String recAddr, String amount,
                         String coinType, String code, String token) {
        JsonObject body = new JsonObject();
        // The receiving address is sent under "address" and is not validated here.
        body.addProperty("address", recAddr);
        // The amount is sent as the caller's string, so no parsing or rounding happens on this
        // side.
        body.addProperty("amount", amount);
        body.addProperty("coinType", coinType);
        // The code and token go out as "phoneCode" and "phoneToken".
        body.addProperty("phoneCode", code);
        body.addProperty("phoneToken", token);
        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        // The one reply from this LiveData decides the outcome. Nothing here blocks a second
        // submit, so calling withdraw twice sends two separate requests.
        LiveData<BaseResp<Object>> call = api.withdraw(requestBody);
        // Only "000000" counts as success, and the withdrawal outcome reaches observers through
        // withdrawResult.
        withdrawResult.addSource(call, resp -> handleWithdrawResponse(resp));
    }
}
