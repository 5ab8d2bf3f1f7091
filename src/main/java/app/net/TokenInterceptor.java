/*
 * OkHttp interceptor that reads the stored token from the default MMKV store on every request.
 * When a token is present, it adds the token as the jwt_token header and then passes the request
 * on.
 */
package app.net;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头带上登录 token
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = MMKV.defaultMMKV().decodeString("jwt_token");
        // A null or empty token leaves the request unchanged, and header() replaces any jwt_token
        // value already set.
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("jwt_token", token).build();
        }
        return chain.proceed(request);
    }
}
