/*
 * Base for view models that call the shared API service and turn each BaseResp into a Resource
 * published on a MediatorLiveData.
 */
package app.base.core.repository;

import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;

import app.net.Resource;
import app.network.ApiService;
import app.network.AppExecutors;
import app.network.RetrofitClient;
import app.util.AppUtils;

public abstract class BaseViewModel {
    /**
     * Set once in the constructor from the RetrofitClient singleton, so subclasses can use it as
     * soon as super() returns.
     */
    protected ApiService api;

    public BaseViewModel() {
        AppExecutors.getInstance();
        api = RetrofitClient.getInstance().getApiService();
    }

    /**
     * null means no reply, "000000" is success, any other code passes on the server message.
     */
    protected <T> void handleResponse(MediatorLiveData<Resource<T>> result, BaseResp<T> resp) {
        // setValue must run on the main thread, so call this from there.
        if (resp == null) {
            result.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        // The literal comes first, so a null code takes the error branch.
        if ("000000".equals(resp.getCode())) {
            result.setValue(Resource.success(resp.getData()));
        } else {
            result.setValue(Resource.error(resp.getMessage()));
        }
    }
}
