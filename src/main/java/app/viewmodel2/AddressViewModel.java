/*
 * Passes address book actions straight to one AddressRepository and hands back its LiveData. The
 * void methods start an add, update, delete or fetch, and each result arrives on a matching
 * getter. Observe the getter as well as calling the action, since no method here returns data
 * directly.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.Address;

import app.net.Resource;
import app.base.core.repository.AddressRepository;

import java.util.List;

public class AddressViewModel extends ViewModel {

    private final AddressRepository repository = new AddressRepository();

    public void saveAddress(String receiver, String area, String phone, String country,
                            String countryCode, String province, String city,
                            String region, String detail, String recLevel) {
        repository.addAddress(receiver, area, phone, country, countryCode, province, city, region, detail, recLevel);
    }

    public void deleteAddress(String addressId) {
        repository.deleteAddress(addressId);
    }

    /**
     * Takes the same fields as saveAddress, with addressId in front. The outcome arrives on
     * getUpdateResult(), not getAddResult().
     */
    public void updateAddress(String addressId, String receiver, String area, String phone,
                              String country, String countryCode, String province,
                              String city, String region, String detail, String recLevel) {
        repository.updateAddress(addressId, receiver, area, phone, country, countryCode, province, city, region, detail, recLevel);
    }

    public LiveData<Resource<Object>> getAddResult() {
        return repository.getAddResult();
    }

    /**
     * Only returns the list LiveData. Nothing is fetched until fetchAddressList(userId) is called.
     */
    public LiveData<Resource<List<Address>>> loadAddresses() {
        return repository.getAddressListResult();
    }

    /**
     * Refreshes only the default address, which feeds loadDefaultAddress(). It does not reload the
     * list behind loadAddresses().
     */
    public void refresh() {
        repository.fetchDefaultAddress();
    }

    public LiveData<Resource<Address>> loadDefaultAddress() {
        return repository.getDefaultAddressResult();
    }

    public LiveData<Resource<Object>> getDeleteResult() {
        return repository.getDeleteResult();
    }

    public LiveData<Resource<Object>> getUpdateResult() {
        return repository.getUpdateResult();
    }

    public void fetchAddressList(String userId) {
        // userId is passed unchanged to fetchAddressList. The list is read from loadAddresses().
        repository.fetchAddressList(userId);
    }
}
