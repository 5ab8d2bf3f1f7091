package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.AddOrder;
import com.dranono.snkr.entity.ShipmentInfo;

import app.net.Resource;
import app.base.core.repository.ShipmentRepository;

public class ShipmentViewModel extends ViewModel {

    private final ShipmentRepository repository = new ShipmentRepository();

    /**
     * Returns the order-number result, paired with cancelShipment().
     */
    public LiveData<Resource<Object>> getShipResult() { return repository.getOrderNumberResult(); }
    public LiveData<Resource<AddOrder>> getAddOrder() { return repository.getAddOrderResult(); }

    /**
     * Fetches shipment info for the sku, address and quantity. Read it from getShipmentInfo().
     */
    public void addOrder(String skuId, String addressId, String quantity) { repository.fetchShipmentInfo(skuId, addressId, quantity); }

    public LiveData<Resource<ShipmentInfo>> getShipmentInfo() { return repository.getShipmentInfoResult(); }

    /**
     * Requests an order number for id.
     */
    public void cancelShipment(String id) { repository.requestOrderNumber(id); }

    public void createShipment(String orderNo, String fullName, String phone, String country, String state, String city, String postal, String addr1, String addr2) {
        // Sends the address fields for orderNo. The created order is read from getAddOrder().
        repository.addOrder(orderNo, fullName, phone, country, state, city, postal, addr1, addr2);
    }
}
