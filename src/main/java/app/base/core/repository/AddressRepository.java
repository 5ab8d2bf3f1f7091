/*
 * Sends address book requests as JSON POST bodies and turns each reply into a Resource on one of
 * five MediatorLiveData results. Every public add, delete, update or fetch method builds a
 * JsonObject, wraps it as a UTF-8 JSON RequestBody and hands it to the inherited api. It then
 * attaches the returned LiveData as a source of the matching result, and the matching private
 * handler maps each reply. The getters only expose the results, which change only after a request
 * method has run and its reply has arrived.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.Address;
import com.dranono.snkr.entity.BaseResp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

/**
 * Address book operations. Add, delete, update, list and default lookup each report through a
 * separate stream.
 */
public class AddressRepository extends BaseViewModel {

    /**
     * Add replies land here and are read through getAddResult. A success carries whatever the
     * server put in data, typed only as Object and never inspected.
     */
    private final MediatorLiveData<Resource<Object>> addResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> deleteResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> updateResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<Address>>> addressListResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Address>> defaultAddressResult = new MediatorLiveData<>();

    /**
     * All five handlers follow one rule: null means no reply and gets the generic message,
     * "000000" is success, and any other code passes on the server message.
     */
    private void handleAddResponse(BaseResp<Object> resp) {
        // The early return keeps getCode from being called on a missing reply.
        if (resp == null) {
            addResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        // The literal comes first in equals, so a null code compares as false and falls into the
        // error branch instead of throwing.
        if ("000000".equals(resp.getCode())) {
            addResult.setValue(Resource.success(resp.getData()));
        } else {
            // The server message is passed on unchanged, with no fallback to the generic text.
            addResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Delete replies use the same mapping, and the success data is passed on as Object without
     * being read.
     */
    private void handleDeleteResponse(BaseResp<Object> resp) {
        if (resp == null) {
            deleteResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            deleteResult.setValue(Resource.success(resp.getData()));
        } else {
            deleteResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    private void handleUpdateResponse(BaseResp<Object> resp) {
        if (resp == null) {
            updateResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            updateResult.setValue(Resource.success(resp.getData()));
        } else {
            updateResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Default-address replies are the only ones here typed as a single Address.
     */
    private void handleDefaultResponse(BaseResp<Address> resp) {
        if (resp == null) {
            defaultAddressResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        // Success forwards the data as it is, even when it is null.
        if ("000000".equals(resp.getCode())) {
            defaultAddressResult.setValue(Resource.success(resp.getData()));
        } else {
            defaultAddressResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * A success with null data is still published as success, so observers of the list must not
     * assume they get an empty list.
     */
    private void handleListResponse(BaseResp<List<Address>> resp) {
        if (resp == null) {
            addressListResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            addressListResult.setValue(Resource.success(resp.getData()));
        } else {
            addressListResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Every argument is sent as a string under its own key. receiver goes out as "receiverName"
     * and detail as "detailAddress".
     */
    public void addAddress(String receiver, String area, String phone, String country,
                           String countryCode, String province, String city, String region,
                           String detail, String recLevel) {
        // A null argument is stored as a JSON null under its key rather than left out, so the body
        // always carries all ten keys.
        JsonObject body = new JsonObject();
        body.addProperty("receiverName", receiver);
        body.addProperty("area", area);
        body.addProperty("phone", phone);
        body.addProperty("country", country);
        body.addProperty("countryCode", countryCode);
        body.addProperty("province", province);
        body.addProperty("city", city);
        body.addProperty("region", region);
        body.addProperty("detailAddress", detail);
        // recLevel passes through as a string, and its value is not checked here.
        body.addProperty("recLevel", recLevel);

        // The content type names the charset, so RequestBody.create encodes the JSON text as UTF-8
        // and keeps non-ASCII names and addresses intact.
        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        // api is inherited from BaseViewModel, and the LiveData it returns is where the reply
        // later arrives.
        LiveData<BaseResp<Object>> call = api.addAddress(requestBody);
        // A MediatorLiveData observes its sources only while it has an active observer, so the
        // handler does not run until someone observes addResult.
        addResult.addSource(call, resp -> handleAddResponse(resp));
    }

    /**
     * Nothing checks addressId, so a null one goes out as {"id":null} and the request is still
     * sent.
     */
    public void deleteAddress(String addressId) {
        JsonObject body = new JsonObject();
        // The address to delete is identified by "id" alone.
        body.addProperty("id", addressId);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Object>> call = api.deleteAddress(requestBody);
        deleteResult.addSource(call, resp -> handleDeleteResponse(resp));
    }

    /**
     * Takes the same fields as addAddress plus "id", which selects the record to change.
     */
    public void updateAddress(String id, String receiver, String area, String phone, String country,
                              String countryCode, String province, String city, String region,
                              String detail, String recLevel) {
        JsonObject body = new JsonObject();
        // The remaining ten keys match addAddress. Every field is therefore sent on each update,
        // and a null one is sent as JSON null.
        body.addProperty("id", id);
        body.addProperty("receiverName", receiver);
        body.addProperty("area", area);
        body.addProperty("phone", phone);
        body.addProperty("country", country);
        body.addProperty("countryCode", countryCode);
        body.addProperty("province", province);
        body.addProperty("city", city);
        body.addProperty("region", region);
        body.addProperty("detailAddress", detail);
        body.addProperty("recLevel", recLevel);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Object>> call = api.updateAddress(requestBody);
        // Update replies reach updateResult only, so screens observing the add or delete results
        // see nothing from this call.
        updateResult.addSource(call, resp -> handleUpdateResponse(resp));
    }

    /**
     * The mediator is returned typed as LiveData, so callers can observe it but cannot set its
     * value.
     */
    public LiveData<Resource<Object>> getAddResult() {
        return addResult;
    }

    public LiveData<Resource<List<Address>>> getAddressListResult() {
        return addressListResult;
    }

    /**
     * Sources are never removed here, so every call's reply keeps writing to defaultAddressResult
     * and the last one to emit wins.
     */
    public void fetchDefaultAddress() {
        // The default address is requested without parameters, so the body is {}.
        JsonElement body = new JsonObject();

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Address>> call = api.getDefaultAddress(requestBody);
        defaultAddressResult.addSource(call, resp -> handleDefaultResponse(resp));
    }

    public LiveData<Resource<Address>> getDefaultAddressResult() {
        return defaultAddressResult;
    }

    public LiveData<Resource<Object>> getDeleteResult() {
        return deleteResult;
    }

    public LiveData<Resource<Object>> getUpdateResult() {
        return updateResult;
    }

    /**
     * Each reply replaces the whole list, and nothing here merges it with an earlier one.
     */
    public void fetchAddressList(String userId) {
        JsonObject body = new JsonObject();
        // The list is requested for the userId passed in.
        body.addProperty("userId", userId);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<List<Address>>> call = api.getAllAddresses(requestBody);
        // Each call attaches another source without removing earlier ones, so addressListResult
        // shows whichever attached call emitted last.
        addressListResult.addSource(call, resp -> handleListResponse(resp));
    }
}
