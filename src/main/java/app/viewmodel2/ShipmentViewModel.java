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
     * Returns the receipt confirmation result, paired with confirmReceipt().
     */
    public LiveData<Resource<Object>> getConfirmReceiptResult() { return repository.getConfirmReceiptResult(); }
    public LiveData<Resource<AddOrder>> getAddOrder() { return repository.getAddOrderResult(); }

    /**
     * Fetches shipment info for the NFT id, country code and province. Read it from
     * getShipmentInfo().
     */
    public void loadShipmentInfo(String id, String countryCode, String province) { repository.fetchShipmentInfo(id, countryCode, province); }

    public LiveData<Resource<ShipmentInfo>> getShipmentInfo() { return repository.getShipmentInfoResult(); }

    /**
     * Confirms that the redeem order orderNumber was received.
     */
    public void confirmReceipt(String orderNumber) { repository.confirmReceipt(orderNumber); }

    public void createShipment(String id, String receiverName, String phone, String address, String redeemFee, String shipmentFee, String totalFee, String express, String currency) {
        // Sends the address and fee fields for the NFT id. The created order is read from
        // getAddOrder().
        repository.addOrder(id, receiverName, phone, address, redeemFee, shipmentFee, totalFee, express, currency);
    }
}
