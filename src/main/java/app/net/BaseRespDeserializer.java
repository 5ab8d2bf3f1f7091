/*
 * Turns a JSON reply envelope into a BaseResp. It reads code and message as strings and
 * deserializes data into the type argument of the requested BaseResp.
 */
package app.net;

import com.dranono.snkr.entity.BaseResp;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 解析 {"code":..., "message":..., "data":...}
 */
public class BaseRespDeserializer implements JsonDeserializer<BaseResp> {

    @Override
    public BaseResp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Throws if the reply is not a JSON object, such as an array or a bare string.
        JsonObject object = json.getAsJsonObject();
        BaseResp<Object> resp = new BaseResp<>();
        if (object.has("code") && !object.get("code").isJsonNull()) {
            // getAsString also accepts numbers, so "code":0 becomes "0", which no "000000" check
            // matches.
            resp.setCode(object.get("code").getAsString());
        }
        if (object.has("message") && !object.get("message").isJsonNull()) {
            resp.setMessage(object.get("message").getAsString());
        }
        // For BaseResp<UserInfo> this picks UserInfo. A raw BaseResp falls back to Object, so data
        // comes back as Gson's generic maps, lists and numbers.
        Type dataType = typeOfT instanceof ParameterizedType
                ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : Object.class;
        if (object.has("data") && !object.get("data").isJsonNull()) {
            resp.setData(context.deserialize(object.get("data"), dataType));
        }
        return resp;
    }
}
