/*
 * Covers the order and payment flow over one OrderRepository: confirming an order, paying,
 * reporting payment status, and loading detail, history and totals. The repository's getX methods
 * called from the load methods start requests. Its getXResult methods return the LiveData that the
 * getters here expose.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.ConfirmOrderInfo;
import com.dranono.snkr.entity.OrderDetail;
import com.dranono.snkr.entity.OrderTotal;
import com.dranono.snkr.entity.PayInfoResult;

import app.net.Resource;
import app.base.core.repository.OrderRepository;

public class OrderViewModel extends ViewModel {

    private final OrderRepository repository = new OrderRepository();

    /**
     * key and value pass unchanged to confirmOrder, and the confirmation is read from
     * getConfirmInfo().
     */
    public void loadConfirmInfo(String key, String value) { repository.confirmOrder(key, value); }
    public LiveData<Resource<ConfirmOrderInfo>> getConfirmInfo() { return repository.getConfirmOrderResult(); }

    /**
     * This is not the LiveData for submitPayment(). That result is read from getPayInfo().
     */
    public LiveData<Resource<Object>> getPaymentResult() { return repository.getPaymentResult(); }
    /**
     * Requests the detail of order id. Read it from getOrderDetail().
     */
    public void loadOrderDetail(String id) { repository.getOrderDetail(id); }
    public LiveData<Resource<OrderDetail>> getOrderDetail() { return repository.getOrderDetailResult(); }

    /**
     * type, page and size go through unchanged, and the page is read from getOrderHistory().
     */
    public void loadOrderList(String type, int page, int size) { repository.getOrderList(type, page, size); }
    public LiveData<Resource<BaseRespList<OrderDetail>>> getOrderHistory() { return repository.getOrderListResult(); }

    /**
     * Fills getOrderTotal(), which itself starts no request.
     */
    public void loadOrderTotal() { repository.getOrderTotal(); }
    public LiveData<Resource<OrderTotal>> getOrderTotal() { return repository.getOrderTotalResult(); }

    public LiveData<Resource<PayInfoResult>> getPayInfo() { return repository.getPayInfoResult(); }

    public void submitPaymentResult(String orderNumberFlowNo, String status, String memo) {
        // Forwards to submitPaymentResult with the payment status and memo.
        repository.submitPaymentResult(orderNumberFlowNo, status, memo);
    }

    public void submitPayment(String key, String value, String payType, String tranPwd) {
        // value stays a string here. The result is read from getPayInfo().
        repository.submitPayment(key, value, payType, tranPwd);
    }
}
