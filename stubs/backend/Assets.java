// Stand-in for the backend's asset endpoints: asset list, deposit address, balance with fee, records, withdrawal.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Bodies: queryAssetList {}; deposit {coinType}; getCoinBalance {assetType}; tranRecord {coinType, queryType, page, rows};
 * withdraw {address, amount, coinType, phoneCode, phoneToken} (the code sent to the signed-in account).
 */
final class Assets {

    private Assets() {
    }

    static void register() {
        user("user/asset/queryAssetList", Assets::assets);
        user("user/asset/deposit", Assets::deposit);
        user("user/asset/getCoinBalance", Assets::balance);
        user("user/asset/tranRecord", Assets::records);
        user("user/asset/withdraw", Assets::withdraw);
    }

    static JsonObject asset(JsonObject user, String coinType) throws Fail {
        JsonObject a = find(user.getAsJsonArray("assets"), "coinType", coinType);
        if (a == null) {
            throw new Fail(ERR_NOT_FOUND, "No such asset: " + coinType);
        }
        return a;
    }

    /** Adds delta to the user's balance of that coin; a balance may not go below zero. */
    static void change(JsonObject user, String coinType, BigDecimal delta) throws Fail {
        JsonObject a = asset(user, coinType);
        BigDecimal balance = money(str(a, "balanceAvailable")).add(delta);
        if (balance.signum() < 0) {
            throw new Fail(ERR_BALANCE, "Insufficient balance");
        }
        a.addProperty("balanceAvailable", money(balance));
    }

    private static JsonElement assets(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list(c.user.getAsJsonArray("assets"))) {
            out.add(pick(a, "subAccountType", "coinType", "address", "balanceAvailable"));
        }
        return out;
    }

    private static JsonElement deposit(Call c) throws Fail {
        JsonObject a = asset(c.user, str(c.body, "coinType"));
        if (str(a, "address", "").isEmpty()) {
            throw new Fail(ERR, "This asset has no deposit address");
        }
        return pick(a, "address");
    }

    private static JsonElement balance(Call c) throws Fail {
        JsonObject a = asset(c.user, str(c.body, "assetType"));
        JsonObject out = new JsonObject();
        out.addProperty("balance", str(a, "balanceAvailable"));
        out.addProperty("fee", str(a, "fee"));
        return out;
    }

    private static List<JsonObject> records(JsonObject user, String coinType, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : newestFirst(list("records"))) {
            if (str(user, "username").equals(str(r, "user")) && str(r, "coinType", "").equals(coinType)
                    && kind.equals(str(r, "kind"))) {
                out.add(r);
            }
        }
        return out;
    }

    private static JsonElement records(Call c) throws Fail {
        String coinType = str(c.body, "coinType");
        JsonObject out = new JsonObject();
        out.add("asset", pick(asset(c.user, coinType), "subAccountType", "coinType", "address", "balanceAvailable"));
        out.add("deposits", page(records(c.user, coinType, "deposit"), c.body));
        out.add("trades", page(records(c.user, coinType, "trade"), c.body));
        out.add("withdraws", page(records(c.user, coinType, "withdraw"), c.body));
        return out;
    }

    private static JsonElement withdraw(Call c) throws Fail {
        String coinType = str(c.body, "coinType");
        JsonObject a = asset(c.user, coinType);
        String address = required(c.body, "Please enter the address", "address");
        BigDecimal amount = money(required(c.body, "Please enter the amount", "amount"));
        if (amount.compareTo(money(str(a, "fee"))) <= 0) {
            throw new Fail(ERR, "The amount must be more than the fee");
        }
        if (amount.compareTo(money(str(a, "balanceAvailable"))) > 0) {
            throw new Fail(ERR_BALANCE, "Insufficient balance");
        }
        checkCode(str(c.user, "username"), str(c.body, "phoneToken"), str(c.body, "phoneCode"));
        change(c.user, coinType, amount.negate());
        JsonObject r = new JsonObject();
        r.addProperty("user", str(c.user, "username"));
        r.addProperty("coinType", coinType);
        r.addProperty("kind", "withdraw");
        r.addProperty("amount", money(amount));
        r.addProperty("fee", str(a, "fee"));
        r.addProperty("address", address);
        r.addProperty("status", "pending");
        r.addProperty("createTime", now());
        arr("records").add(r);
        return null;
    }
}
