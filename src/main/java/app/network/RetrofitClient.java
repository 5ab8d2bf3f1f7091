/*
 * Builds one shared ApiService on first use and exposes it through getApiService. initClient
 * configures OkHttp with 20-second timeouts, the token interceptor and basic logging. It then adds
 * a Gson instance with the BaseResp deserializer and the LiveData call adapter, and finally
 * generates the ApiService implementation. Double-checked locking in getInstance keeps that setup
 * to a single run.
 */
package app.network;

import com.dranono.snkr.entity.BaseResp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.net.BaseRespDeserializer;
import app.net.LiveDataCallAdapterFactory;
import app.net.TokenInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed instance
     * published by another thread.
     */
    public static volatile RetrofitClient instance;
    private ApiService apiService;

    private RetrofitClient() {
        initClient();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private void initClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(20L, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(20L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(20L, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new TokenInterceptor());

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // As a network interceptor, logging sees each request actually sent, including redirects,
        // after TokenInterceptor has run as an application interceptor.
        clientBuilder.addNetworkInterceptor(loggingInterceptor);

        //解析模型
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseResp.class, new BaseRespDeserializer());
        Gson gson = gsonBuilder.create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The realy.base_url system property can override the base URL; Retrofit rejects a base
        // URL whose path does not end in a slash.
        retrofitBuilder.baseUrl(System.getProperty("realy.base_url", "https://backend.example/"));
        retrofitBuilder.addCallAdapterFactory(new LiveDataCallAdapterFactory());//自定义网络请求
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

        retrofitBuilder.client(clientBuilder.build());
        Retrofit retrofit = retrofitBuilder.build();
        apiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
