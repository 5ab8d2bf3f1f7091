// Stand-in for the backend's address book endpoints: list, default, add, update, delete.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Bodies: getAll {userId}; getDefault {}; add {receiverName, area, phone, country, countryCode, province, city,
 * region, detailAddress, recLevel: "1" default}; update {id, ...as add}; del {id}. Answers name the region "county".
 */
final class Addresses {

    private static final String[] FIELDS = {"id", "receiverName", "area", "phone", "country", "countryCode",
            "province", "city", "county", "detailAddress", "recLevel"};

    private Addresses() {
    }

    static void register() {
        user("user/address/getAll", Addresses::all);
        user("user/address/getDefault", Addresses::byDefault);
        user("user/address/add", c -> save(c, null));
        user("user/address/update", c -> save(c, mine(c)));
        user("user/address/del", Addresses::delete);
    }

    private static boolean isMine(Call c, JsonObject a) {
        return str(c.user, "username").equals(str(a, "user"));
    }

    private static JsonObject mine(Call c) throws Fail {
        JsonObject a = find("addresses", "id", str(c.body, "id"));
        if (a == null || !isMine(c, a)) {
            throw new Fail(ERR_NOT_FOUND, "No such address");
        }
        return a;
    }

    private static JsonElement all(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list("addresses")) {
            if (isMine(c, a)) {
                out.add(pick(a, FIELDS));
            }
        }
        return out;
    }

    private static JsonElement byDefault(Call c) {
        for (JsonObject a : list("addresses")) {
            if (isMine(c, a) && "1".equals(str(a, "recLevel"))) {
                return pick(a, FIELDS);
            }
        }
        return null;
    }

    private static JsonElement save(Call c, JsonObject a) throws Fail {
        required(c.body, "Please enter the receiver", "receiverName");
        required(c.body, "Please enter the phone number", "phone");
        required(c.body, "Please enter the address", "detailAddress");
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", "A" + nextId());
            a.addProperty("user", str(c.user, "username"));
            arr("addresses").add(a);
        }
        for (String f : new String[]{"receiverName", "area", "phone", "country", "countryCode", "province", "city",
                "detailAddress"}) {
            a.addProperty(f, str(c.body, f, ""));
        }
        a.addProperty("county", str(c.body, "region", ""));
        a.addProperty("recLevel", "1".equals(str(c.body, "recLevel")) ? "1" : "0");
        if ("1".equals(str(a, "recLevel"))) {
            for (JsonObject other : list("addresses")) {
                if (other != a && isMine(c, other)) {
                    other.addProperty("recLevel", "0");
                }
            }
        }
        return null;
    }

    private static JsonElement delete(Call c) throws Fail {
        arr("addresses").remove(mine(c));
        return null;
    }
}
