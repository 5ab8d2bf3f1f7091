/*
 * The factory claims only LiveData return types and hands Retrofit the inner type to convert. The
 * adapter wraps each Call in a fresh LiveData that owns that one Call.
 */
package app.net;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ApiService 的 LiveData<BaseResp<T>>：第一个活跃观察者出现时发起请求，失败时为 null
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the other registered call adapter factories.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        // For LiveData<BaseResp<T>> this yields BaseResp<T>, the type Retrofit's converter parses
        // the body into. The cast needs the return type to be parameterized.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new LiveDataCallAdapter<>(bodyType);
    }

    private static class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<R>> {
        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<R> adapt(Call<R> call) {
            return new LiveData<R>() {
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    super.onActive();
                    // compareAndSet sends the request once per LiveData, so an observer that
                    // leaves and returns causes no refetch, and later observers get the last
                    // posted value.
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(Call<R> call, Response<R> response) {
                                // postValue works from any thread. A non-2xx status and a network
                                // failure both become null, so callers cannot tell them apart.
                                postValue(response.isSuccessful() ? response.body() : null);
                            }

                            @Override
                            public void onFailure(Call<R> call, Throwable t) {
                                postValue(null);
                            }
                        });
                    }
                }
            };
        }
    }
}
