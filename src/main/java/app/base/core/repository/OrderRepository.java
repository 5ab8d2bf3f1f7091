/*
 * Drives the order flow against the server: confirming an order, paying for it, reporting the
 * payment outcome, and reading order lists, single orders and totals. Each public method builds a
 * JSON body, sends it through api and attaches the returned LiveData to its own mediator, so every
 * request kind has a separate result stream that the UI reads through the matching getter. A call
 * starts only when its mediator first observes it, so results arrive only while that stream has an
 * active observer. The class keeps no shared state and enforces no order between the methods.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.ConfirmOrderInfo;
import com.dranono.snkr.entity.OrderDetail;
import com.dranono.snkr.entity.OrderTotal;
import com.dranono.snkr.entity.PayInfoResult;
import com.google.gson.JsonObject;

import app.net.Resource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 订单
 */
public class OrderRepository extends BaseViewModel {

    /**
     * Each later call attaches another source here, so replies from overlapping calls land in the
     * order they arrive.
     */
    private final MediatorLiveData<Resource<ConfirmOrderInfo>> confirmOrderResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<PayInfoResult>> payInfoResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> paymentResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<BaseRespList<OrderDetail>>> orderListResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<OrderDetail>> orderDetailResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<OrderTotal>> orderTotalResult = new MediatorLiveData<>();

    public LiveData<Resource<ConfirmOrderInfo>> getConfirmOrderResult() {
        return confirmOrderResult;
    }

    public LiveData<Resource<PayInfoResult>> getPayInfoResult() {
        return payInfoResult;
    }

    public LiveData<Resource<Object>> getPaymentResult() {
        return paymentResult;
    }

    public LiveData<Resource<BaseRespList<OrderDetail>>> getOrderListResult() {
        return orderListResult;
    }

    public LiveData<Resource<OrderDetail>> getOrderDetailResult() {
        return orderDetailResult;
    }

    public LiveData<Resource<OrderTotal>> getOrderTotalResult() {
        return orderTotalResult;
    }

    /**
     * Sends a one-field body whose key the caller chooses, for example confirmOrder("id", "42")
     * sends {"id":"42"}, and the endpoint used is getPayOrderInfo.
     */
    public void confirmOrder(String key, String value) {
        JsonObject body = new JsonObject();
        body.addProperty(key, value);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<ConfirmOrderInfo>> call = api.getPayOrderInfo(requestBody);
        confirmOrderResult.addSource(call, resp -> handleResponse(confirmOrderResult, resp));
    }

    /**
     * Uses the same caller-chosen key as confirmOrder plus payType and tranPwd. The reply goes to
     * payInfoResult, not paymentResult, which only submitPaymentResult feeds.
     */
    public void submitPayment(String key, String value, String payType, String tranPwd) {
        JsonObject body = new JsonObject();
        body.addProperty(key, value);
        body.addProperty("payType", payType);
        body.addProperty("tranPwd", tranPwd);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<PayInfoResult>> call = api.payOrder(requestBody);
        payInfoResult.addSource(call, resp -> handleResponse(payInfoResult, resp));
    }

    /**
     * Reports a payment outcome for a flow number; with the Object payload type, observers get
     * whatever untyped data the deserializer produced.
     */
    public void submitPaymentResult(String orderNumberFlowNo, String status, String memo) {
        JsonObject body = new JsonObject();
        body.addProperty("orderNumberFlowNo", orderNumberFlowNo);
        body.addProperty("status", status);
        body.addProperty("memo", memo);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Object>> call = api.getPayResult(requestBody);
        paymentResult.addSource(call, resp -> handleResponse(paymentResult, resp));
    }

    /**
     * page and rows are sent as JSON numbers, so page 1 and rows 20 give
     * {"type":...,"page":1,"rows":20}.
     */
    public void getOrderList(String type, int page, int rows) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("page", page);
        body.addProperty("rows", rows);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<BaseRespList<OrderDetail>>> call = api.getOrderList(requestBody);
        orderListResult.addSource(call, resp -> handleResponse(orderListResult, resp));
    }

    /**
     * The id is sent as a JSON string, unlike the numeric page fields of getOrderList.
     */
    public void getOrderDetail(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<OrderDetail>> call = api.getOrderDetail(requestBody);
        orderDetailResult.addSource(call, resp -> handleResponse(orderDetailResult, resp));
    }

    /**
     * The body is an empty JSON object {}, so no parameters are passed from here.
     */
    public void getOrderTotal() {
        JsonObject body = new JsonObject();

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<OrderTotal>> call = api.getOrderTotal(requestBody);
        orderTotalResult.addSource(call, resp -> handleResponse(orderTotalResult, resp));
    }
}
