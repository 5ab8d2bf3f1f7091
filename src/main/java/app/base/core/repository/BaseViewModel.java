package app.base.core.repository;

import app.network.ApiService;
import app.network.AppExecutors;
import app.network.RetrofitClient;

public abstract class BaseViewModel {
    protected ApiService api;

    public BaseViewModel() {
        AppExecutors.getInstance();
        // api is set in the base constructor, so it is ready before any subclass constructor body
        // runs.
        api = RetrofitClient.getInstance().getApiService();
    }
}
