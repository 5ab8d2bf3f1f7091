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

    public void createOrder(String addressId, String shipmentId) { repository.confirmOrder(addressId, shipmentId); }
    public LiveData<Resource<ConfirmOrderInfo>> getConfirmInfo() { return repository.getConfirmOrderResult(); }

    /**
     * Only exposes the payment result LiveData and starts no request.
     */
    public LiveData<Resource<Object>> payOrder() { return repository.getPaymentResult(); }
    /**
     * Requests the detail of orderNo. Read it from getOrderDetail().
     */
    public void cancelOrder(String orderNo) { repository.getOrderDetail(orderNo); }
    public LiveData<Resource<OrderDetail>> getOrderDetail() { return repository.getOrderDetailResult(); }

    public void loadOrderList(String type, int page, int size) { repository.getOrderList(type, page, size); }
    public LiveData<Resource<BaseRespList<OrderDetail>>> getOrderHistory() { return repository.getOrderListResult(); }

    /**
     * Refetches order totals for getOrderTotal().
     */
    public void refreshOrder() { repository.getOrderTotal(); }
    public LiveData<Resource<OrderTotal>> getOrderTotal() { return repository.getOrderTotalResult(); }

    public LiveData<Resource<PayInfoResult>> getPayInfo() { return repository.getPayInfoResult(); }

    public void confirmReceipt(String orderNo, String walletAddr, String payPwd) {
        // Forwards to submitPaymentResult with the wallet address and pay password.
        repository.submitPaymentResult(orderNo, walletAddr, payPwd);
    }

    public void submitPayment(String orderNo, String payType, String amount, String payPwd) {
        // amount stays a string here. The result pairs with payOrder().
        repository.submitPayment(orderNo, payType, amount, payPwd);
    }
}
