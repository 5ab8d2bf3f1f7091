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
    public static RetrofitClient instance;
    private ApiService apiService;

    private RetrofitClient() {
        initClient();
    }

    /**
     * The first call builds the client, and later calls return that same instance.
     */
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

    /**
     * Runs once, from the private constructor. All requests share this single client and
     * ApiService.
     */
    private void initClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.I(20L, TimeUnit.SECONDS);
        clientBuilder.d(20L, TimeUnit.SECONDS);
        clientBuilder.J(20L, TimeUnit.SECONDS);
        clientBuilder.a(new TokenInterceptor());

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level.BASIC logs only the request and response lines, not headers or bodies.
        loggingInterceptor.d(HttpLoggingInterceptor.Level.BASIC);

        clientBuilder.b(loggingInterceptor);

        //解析模型
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.c(BaseResp.class, new BaseRespDeserializer());
        // This Gson instance, built from gsonBuilder, is the one given to the converter below, so
        // whatever gsonBuilder holds applies to every response.
        Gson gson = gsonBuilder.b();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL that does not end in '/'. Relative endpoint paths are
        // appended after that slash.
        retrofitBuilder.baseUrl("https://backend.example/");
        retrofitBuilder.a(new LiveDataCallAdapterFactory());//自定义网络请求
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

        retrofitBuilder.g(clientBuilder.c());
        Retrofit retrofit = retrofitBuilder.e();
        // Creates the proxy that turns each ApiService method into an HTTP call. It is built once
        // and reused.
        apiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
