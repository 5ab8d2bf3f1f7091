/*
 * Handles redeeming an NFT for delivery. It fetches shipment details for a destination, creates
 * the redeem order with receiver and fee details, and confirms receipt by order number. Each step
 * has its own mediator and keeps no state, so the caller carries the fees and order number from
 * one step to the next.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.AddOrder;
import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.ShipmentInfo;
import com.google.gson.JsonObject;

import app.net.Resource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 提货
 */
public class ShipmentRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<ShipmentInfo>> shipmentInfoResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<AddOrder>> addOrderResult = new MediatorLiveData<>();
    /**
     * Receives only pass or fail, since the Object type carries no typed data.
     */
    private final MediatorLiveData<Resource<Object>> confirmReceiptResult = new MediatorLiveData<>();

    public LiveData<Resource<ShipmentInfo>> getShipmentInfoResult() {
        return shipmentInfoResult;
    }

    public LiveData<Resource<AddOrder>> getAddOrderResult() {
        return addOrderResult;
    }

    public LiveData<Resource<Object>> getConfirmReceiptResult() {
        return confirmReceiptResult;
    }

    /**
     * Sends the item id together with the destination country code and province, all three as
     * strings.
     */
    public void fetchShipmentInfo(String id, String countryCode, String province) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("countryCode", countryCode);
        body.addProperty("province", province);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<ShipmentInfo>> call = api.getShipmentInfo(requestBody);
        shipmentInfoResult.addSource(call, resp -> handleResponse(shipmentInfoResult, resp));
    }

    /**
     * The fees are sent as JSON strings, so a value like "12.50" keeps its exact text instead of
     * becoming a float. Nothing here checks that totalFee equals redeemFee plus shipmentFee.
     */
    public void addOrder(String id, String receiverName, String phone, String address, String redeemFee, String shipmentFee, String totalFee, String express, String currency) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("receiverName", receiverName);
        body.addProperty("phone", phone);
        body.addProperty("address", address);
        body.addProperty("redeemFee", redeemFee);
        body.addProperty("shipmentFee", shipmentFee);
        body.addProperty("totalFee", totalFee);
        body.addProperty("express", express);
        body.addProperty("currency", currency);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<AddOrder>> call = api.createRedeemOrder(requestBody);
        addOrderResult.addSource(call, resp -> handleResponse(addOrderResult, resp));
    }

    /**
     * The body holds only the order number of the redeem order.
     */
    public void confirmReceipt(String orderNumber) {
        JsonObject body = new JsonObject();
        body.addProperty("orderNumber", orderNumber);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Object>> call = api.confirmRedeem(requestBody);
        confirmReceiptResult.addSource(call, resp -> handleResponse(confirmReceiptResult, resp));
    }
}
