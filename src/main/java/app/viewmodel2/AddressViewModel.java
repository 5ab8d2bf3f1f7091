package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.Address;

import app.net.Resource;
import app.base.core.repository.AddressRepository;

import java.util.List;

/**
 * Each instance builds its own AddressRepository. The void methods start requests, and the
 * LiveData getters return where the results are read.
 */
public class AddressViewModel extends ViewModel {

    private final AddressRepository repository = new AddressRepository();

    public void saveAddress(String email, String fullName, String phone, String country,
                            String state, String city, String postal,
                            String addr1, String addr2, String isDefault) {
        repository.addAddress(email, fullName, phone, country, state, city, postal, addr1, addr2, isDefault);
    }

    public void deleteAddress(String addressId) {
        repository.deleteAddress(addressId);
    }

    public void updateAddress(String addressId, String email, String fullName, String phone,
                              String country, String state, String city,
                              String postal, String addr1, String addr2, String isDefault) {
        repository.updateAddress(addressId, email, fullName, phone, country, state, city, postal, addr1, addr2, isDefault);
    }

    public LiveData<Resource<Object>> checkStatus() {
        return repository.getAddResult();
    }

    public LiveData<Resource<List<Address>>> loadAddresses() {
        return repository.getAddressListResult();
    }

    public void refresh() {
        // Fetches the default address. The result is read from loadDefaultAddress().
        repository.fetchDefaultAddress();
    }

    public LiveData<Resource<Address>> loadDefaultAddress() {
        return repository.getDefaultAddressResult();
    }

    public LiveData<Resource<Object>> removeAddress() {
        return repository.getDeleteResult();
    }

    public LiveData<Resource<Object>> setDefaultAddress() {
        // Returns the repository's update result, the LiveData paired with updateAddress().
        return repository.getUpdateResult();
    }

    public void selectAddress(String type) {
        // type is passed unchanged to fetchAddressList. The list is read from loadAddresses().
        repository.fetchAddressList(type);
    }
}
