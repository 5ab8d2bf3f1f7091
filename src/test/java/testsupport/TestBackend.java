package testsupport;

import com.dranono.snkr.entity.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the backend stand-in for a test and signs a starting account in as the login screens do.
 */
public final class TestBackend {

    private TestBackend() {
    }

    /** Starts the stand-in (once) with its starting data and returns its base URL. */
    public static String start() {
        String url = BackendServer.start();
        BackendServer.reset();
        return url;
    }

    /** Signs in over HTTP and stores jwt_token and user_info in MMKV. */
    public static void signIn(String username, String password) {
        String url = BackendServer.start();
        JsonObject login = new JsonObject();
        login.addProperty("username", username);
        login.addProperty("password", password);
        String token = post(url + "user/signIn", login, null).getAsJsonObject().get("jwtToken").getAsString();
        JsonObject account = new JsonObject();
        account.addProperty("username", username);
        UserInfo userInfo = new Gson().fromJson(post(url + "user/selectUserAccount", account, token), UserInfo.class);
        MMKV.defaultMMKV().encode("jwt_token", token);
        MMKV.defaultMMKV().encode("user_info", userInfo);
    }

    private static com.google.gson.JsonElement post(String url, JsonObject body, String token) {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8")));
        if (token != null) {
            request.header("jwt_token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!"000000".equals(reply.get("code").getAsString())) {
                throw new IllegalStateException(url + ": " + reply);
            }
            return reply.get("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
