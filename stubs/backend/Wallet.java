// Stand-in for the backend's collectible endpoints: wallet lists, item detail, selling, redeem order, send, claim, notifications.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bodies: nftList {type: Owned|Created|On Sale}; skcNftList {brand, type, page, rows}; skcNftDetail {id} or {nfcUid};
 * trans/sell {id, currency, sellPrice, tranPwd}; trans/changePrice {id: saleId, currency, sellPrice, tranPwd};
 * trans/cancel {id: saleId, tranPwd}; redeem/shipmentInfo {id, countryCode, province};
 * redeem/order {id, receiverName, phone, address} (the fees are those of the last shipmentInfo for the item);
 * ownerIdFuzzyQuery {ownerId} -> rows of owner IDs; asset/getAddress {ownerId, coinType}; asset/ownerIdByAddress {coinType, address};
 * nft/send {id, ownerId, address, note, token, verifyCode}; nft/claim {id, tranPwd, purchaseReceipt, note};
 * notification/getList {type, page, rows}; ownership/detail {id}; claim/audit {id, result: 2 approve | 1 reject}.
 */
final class Wallet {

    private Wallet() {
    }

    static void register() {
        user("nft/nftList", Wallet::walletProducts);
        user("nft/skcNftList", Wallet::walletItems);
        open("nft/skcNftDetail", Wallet::detail);
        user("nft/trans/getSellCurrency", Wallet::currencies);
        user("nft/trans/sell", Wallet::sell);
        user("nft/trans/changePrice", Wallet::changePrice);
        user("nft/trans/cancel", Wallet::cancel);
        user("nft/order/redeem/shipmentInfo", Wallet::shipmentInfo);
        user("nft/order/redeem/order", Wallet::redeemOrder);
        user("user/ownerIdFuzzyQuery", Wallet::ownerIds);
        user("user/asset/getAddress", Wallet::addressOfOwner);
        user("user/asset/ownerIdByAddress", Wallet::ownerOfAddress);
        user("nft/send", Wallet::send);
        user("nft/claim", Wallet::claim);
        user("user/notification/getList", Wallet::notifications);
        user("user/notification/ownership/detail", Wallet::claimDetail);
        user("user/notification/claim/audit", Wallet::audit);
    }

    // ---- items ----

    static JsonObject nft(String id) throws Fail {
        JsonObject n = find("nfts", "id", id);
        if (n == null) {
            throw new Fail(ERR_NOT_FOUND, "No such item");
        }
        return n;
    }

    private static JsonObject mine(Call c, JsonObject n) throws Fail {
        if (!str(c.user, "username").equals(str(n, "owner"))) {
            throw new Fail(ERR, "This item is not yours");
        }
        return n;
    }

    /** Mine, in the warehouse, not on sale and not in a redeem order. */
    private static JsonObject free(Call c, JsonObject n) throws Fail {
        mine(c, n);
        if (!"Y".equals(str(n, "custody")) || n.has("sale") || n.has("redeemOrder")) {
            throw new Fail(ERR, "This item cannot be used now");
        }
        return n;
    }

    private static JsonObject bySale(Call c, String saleId) throws Fail {
        for (JsonObject n : list("nfts")) {
            JsonObject sale = n.getAsJsonObject("sale");
            if (sale != null && str(sale, "saleId", "").equals(saleId)) {
                if (sale.has("orderNumber")) {
                    throw new Fail(ERR, "This item is being bought");
                }
                return mine(c, n);
            }
        }
        throw new Fail(ERR_NOT_FOUND, "No such sale");
    }

    /** The item as SkcNftProDtl, seen by the viewer (null when signed out). */
    static JsonObject view(JsonObject n, JsonObject viewer) {
        JsonObject d = db.getAsJsonObject("nftDefaults");
        JsonObject p = Market.productOfSku(str(n, "skuCode"));
        JsonObject brand = find("brands", "brand", str(p, "brand"));
        JsonObject owner = user(str(n, "owner"));
        JsonObject creator = user(str(n, "creator"));
        JsonObject sale = n.getAsJsonObject("sale");
        boolean my = viewer != null && str(viewer, "username").equals(str(n, "owner"));
        JsonObject out = pick(d, "warehouse", "warehousePhoto", "verifyResult", "verifier", "verifierPhoto",
                "mintTime", "mintTimeBSC", "redeemTips");
        out.add("deliveryTime", p.get("deliveryTime"));
        out.add("cover", p.get("cover"));
        out.add("brand", p.get("brand"));
        out.add("productName", p.get("productName"));
        out.add("totalSupply", p.get("totalSupply"));
        out.add("details", p.get("details"));
        out.addProperty("brandLogo", brand == null ? "" : str(brand, "brandLogo"));
        out.addProperty("id", str(n, "id"));
        out.addProperty("nfcUid", str(n, "nfcUid"));
        out.addProperty("size", Market.size(str(n, "skuCode")));
        out.addProperty("showSerialNumber", "1");
        out.addProperty("serialNumber", str(n, "serialNumber"));
        out.addProperty("my", my ? "1" : "0");
        out.addProperty("custody", str(n, "custody"));
        out.addProperty("canSend", num(n, "canSend", 0));
        out.addProperty("canDelivery", n.has("redeemOrder") ? "0" : str(n, "canDelivery"));
        out.addProperty("recStatus", sale == null ? "owned" : "onsale");
        out.addProperty("saleId", sale == null ? "" : str(sale, "saleId"));
        out.addProperty("saleCurrency", sale == null ? "" : str(sale, "currency"));
        out.addProperty("saleRetailPrice", sale == null ? "" : str(sale, "price"));
        out.addProperty("owned", owner == null ? "" : str(owner, "nickname"));
        out.addProperty("ownerPhoto", owner == null ? "" : str(owner, "avatarUrl"));
        out.addProperty("creator", creator == null ? "" : str(creator, "nickname"));
        out.addProperty("creatorPhoto", creator == null ? "" : str(creator, "avatarUrl"));
        out.addProperty("mintTxId", "0x" + String.format("%064x", Math.abs((long) str(n, "id").hashCode())));
        String status = "0";
        String show = "";
        if (!my && "N".equals(str(n, "custody"))) {
            status = n.has("claim") ? "2" : "1";
            show = n.has("claim") ? "Claim under review" : "Claim ownership";
        }
        out.addProperty("claimOwnershipStatus", status);
        out.addProperty("claimOwnershipShow", show);
        return out;
    }

    private static List<JsonObject> ofType(JsonObject user, String type) {
        String me = str(user, "username");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : list("nfts")) {
            boolean match = "Created".equals(type) ? me.equals(str(n, "creator"))
                    : me.equals(str(n, "owner")) && (!"On Sale".equals(type) || n.has("sale"));
            if (match) {
                out.add(n);
            }
        }
        return out;
    }

    private static JsonElement walletProducts(Call c) {
        Map<String, JsonObject> byBrand = new LinkedHashMap<>();
        for (JsonObject n : ofType(c.user, str(c.body, "type", "Owned"))) {
            JsonObject v = view(n, c.user);
            byBrand.putIfAbsent(str(v, "brand"), pick(v, "brand", "brandLogo", "cover"));
        }
        return page(new ArrayList<>(byBrand.values()), new JsonObject());
    }

    private static JsonElement walletItems(Call c) {
        String brand = str(c.body, "brand");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : ofType(c.user, str(c.body, "type", "Owned"))) {
            JsonObject v = view(n, c.user);
            if (brand == null || brand.equals(str(v, "brand"))) {
                out.add(v);
            }
        }
        return page(out, c.body);
    }

    private static JsonElement detail(Call c) throws Fail {
        String nfcUid = str(c.body, "nfcUid");
        JsonObject n = nfcUid != null ? find("nfts", "nfcUid", nfcUid) : find("nfts", "id", str(c.body, "id"));
        if (n == null) {
            throw new Fail(ERR_NOT_FOUND, "No such item");
        }
        return view(n, c.user);
    }

    // ---- selling ----

    private static JsonElement currencies(Call c) {
        JsonObject out = new JsonObject();
        out.add("currencyList", db.get("sellCurrencies"));
        return out;
    }

    private static JsonObject sale(Call c, String saleId) throws Fail {
        String currency = required(c.body, "Please choose a currency", "currency");
        if (!"BUSD".equals(currency) && !"RMB".equals(currency)) {
            throw new Fail(ERR, "This currency is not accepted");
        }
        String price = required(c.body, "Please enter a price", "sellPrice");
        if (money(price).compareTo(BigDecimal.ZERO) <= 0) {
            throw new Fail(ERR, "Invalid price");
        }
        JsonObject sale = new JsonObject();
        sale.addProperty("saleId", saleId);
        sale.addProperty("currency", currency);
        sale.addProperty("price", money(price).toPlainString());
        return sale;
    }

    private static JsonElement sell(Call c) throws Fail {
        JsonObject n = free(c, nft(str(c.body, "id")));
        checkPayPassword(c.user, str(c.body, "tranPwd"));
        n.add("sale", sale(c, "S" + nextId()));
        return null;
    }

    private static JsonElement changePrice(Call c) throws Fail {
        JsonObject n = bySale(c, str(c.body, "id"));
        checkPayPassword(c.user, str(c.body, "tranPwd"));
        n.add("sale", sale(c, str(n.getAsJsonObject("sale"), "saleId")));
        return null;
    }

    private static JsonElement cancel(Call c) throws Fail {
        JsonObject n = bySale(c, str(c.body, "id"));
        checkPayPassword(c.user, str(c.body, "tranPwd"));
        n.remove("sale");
        return null;
    }

    // ---- redeem ----

    private static JsonElement shipmentInfo(Call c) throws Fail {
        JsonObject n = free(c, nft(str(c.body, "id")));
        JsonObject s = db.getAsJsonObject("shipment");
        boolean home = str(s, "homeCountryCode").equals(str(c.body, "countryCode"));
        BigDecimal redeem = money(str(s, "redeemFee"));
        BigDecimal shipment = money(str(s, home ? "shipmentFeeHome" : "shipmentFeeAbroad"));
        JsonObject out = pick(s, "express", "currency");
        out.addProperty("redeemFee", money(redeem));
        out.addProperty("shipmentFee", money(shipment));
        out.addProperty("totalFee", money(redeem.add(shipment)));
        n.add("quote", out);
        return out;
    }

    private static JsonElement redeemOrder(Call c) throws Fail {
        JsonObject n = free(c, nft(str(c.body, "id")));
        if (!"1".equals(str(n, "canDelivery"))) {
            throw new Fail(ERR, "This item cannot be redeemed yet");
        }
        JsonObject quote = n.getAsJsonObject("quote");
        if (quote == null) {
            throw new Fail(ERR, "Please get the shipment fees first");
        }
        JsonObject order = Orders.newOrder(c.user, n, "3", str(quote, "currency"), str(quote, "totalFee"));
        order.addProperty("receiver", required(c.body, "Please choose an address", "receiverName"));
        order.addProperty("contact", required(c.body, "Please choose an address", "phone"));
        order.addProperty("address", required(c.body, "Please choose an address", "address"));
        order.addProperty("express", str(quote, "express"));
        n.addProperty("redeemOrder", str(order, "orderNumber"));
        JsonObject out = new JsonObject();
        out.addProperty("orderNumber", str(order, "orderNumber"));
        return out;
    }

    // ---- send ----

    private static String walletAddress(JsonObject user) {
        JsonObject a = find(user.getAsJsonArray("assets"), "coinType", "BUSD");
        return a == null ? "" : str(a, "address");
    }

    private static JsonObject userByAddress(String address) {
        for (JsonObject u : list("users")) {
            if (walletAddress(u).equalsIgnoreCase(address)) {
                return u;
            }
        }
        return null;
    }

    private static JsonElement ownerIds(Call c) {
        String text = str(c.body, "ownerId", "").trim().toLowerCase();
        JsonArray rows = new JsonArray();
        for (JsonObject u : list("users")) {
            String ownerId = str(u, "ownerId", "");
            if (u != c.user && !ownerId.isEmpty() && ownerId.toLowerCase().contains(text)) {
                rows.add(ownerId);
            }
        }
        JsonObject out = new JsonObject();
        out.add("rows", rows);
        return out;
    }

    private static JsonElement addressOfOwner(Call c) throws Fail {
        JsonObject u = find("users", "ownerId", str(c.body, "ownerId"));
        if (u == null) {
            throw new Fail(ERR_NOT_FOUND, "No such owner ID");
        }
        JsonObject out = new JsonObject();
        out.addProperty("address", walletAddress(u));
        return out;
    }

    private static JsonElement ownerOfAddress(Call c) throws Fail {
        JsonObject u = userByAddress(str(c.body, "address", ""));
        if (u == null) {
            throw new Fail(ERR_NOT_FOUND, "No owner ID for this address");
        }
        JsonObject out = new JsonObject();
        out.addProperty("ownerId", str(u, "ownerId"));
        return out;
    }

    private static JsonElement send(Call c) throws Fail {
        JsonObject n = free(c, nft(str(c.body, "id")));
        if (num(n, "canSend", 0) != 1) {
            throw new Fail(ERR, "This item cannot be sent");
        }
        String address = required(c.body, "Please enter the address", "address");
        checkCode(str(c.user, "username"), str(c.body, "token"), str(c.body, "verifyCode"));
        String ownerId = str(c.body, "ownerId", "");
        JsonObject to = ownerId.isEmpty() ? userByAddress(address) : find("users", "ownerId", ownerId);
        if (!ownerId.isEmpty() && to == null) {
            throw new Fail(ERR_NOT_FOUND, "No such owner ID");
        }
        if (to == c.user) {
            throw new Fail(ERR, "You cannot send to yourself");
        }
        n.addProperty("owner", to == null ? "" : str(to, "username"));
        n.addProperty("sentTo", address);
        return null;
    }

    // ---- ownership claims ----

    private static JsonElement claim(Call c) throws Fail {
        JsonObject n = nft(str(c.body, "id"));
        if (!"1".equals(str(view(n, c.user), "claimOwnershipStatus"))) {
            throw new Fail(ERR, "This item cannot be claimed");
        }
        checkPayPassword(c.user, str(c.body, "tranPwd"));
        String receipt = required(c.body, "Please upload the purchase receipt", "purchaseReceipt");
        JsonObject p = Market.productOfSku(str(n, "skuCode"));
        JsonObject m = new JsonObject();
        m.addProperty("id", "M" + nextId());
        m.addProperty("user", str(n, "owner"));
        m.addProperty("notifyType", "Ownership");
        m.addProperty("photo", str(c.user, "avatarUrl"));
        m.addProperty("content", str(c.user, "nickname") + " asks to claim ownership of " + str(p, "productName")
                + " #" + str(n, "serialNumber"));
        m.addProperty("timeShow", now().substring(0, 16));
        m.addProperty("detailShowEnable", "1");
        m.addProperty("triggerType", 1);
        m.addProperty("operator", 0);
        m.addProperty("triggerUser", str(c.user, "username"));
        m.addProperty("nftId", str(n, "id"));
        m.addProperty("purchaseReceipt", receipt);
        m.addProperty("note", str(c.body, "note", ""));
        m.addProperty("detailContent", "asks to claim ownership of");
        arr("notifications").add(m);
        JsonObject claim = new JsonObject();
        claim.addProperty("claimant", str(c.user, "username"));
        claim.addProperty("notificationId", str(m, "id"));
        n.add("claim", claim);
        return null;
    }

    private static JsonElement notifications(Call c) {
        String type = str(c.body, "type", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : newestFirst(list("notifications"))) {
            if (str(c.user, "username").equals(str(m, "user")) && (type.isEmpty() || type.equals(str(m, "notifyType")))) {
                out.add(pick(m, "id", "photo", "content", "notifyType", "detailShowEnable", "timeShow"));
            }
        }
        return page(out, c.body);
    }

    private static JsonObject notification(Call c) throws Fail {
        JsonObject m = find("notifications", "id", str(c.body, "id"));
        if (m == null || !str(c.user, "username").equals(str(m, "user"))) {
            throw new Fail(ERR_NOT_FOUND, "No such notification");
        }
        return m;
    }

    private static JsonElement claimDetail(Call c) throws Fail {
        JsonObject m = notification(c);
        JsonObject v = view(nft(str(m, "nftId")), c.user);
        JsonObject out = pick(v, "cover", "brand", "productName", "showSerialNumber", "size", "serialNumber", "totalSupply");
        for (Map.Entry<String, JsonElement> e : pick(m, "purchaseReceipt", "detailContent", "triggerType", "operator", "note").entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        JsonObject claimant = user(str(m, "triggerUser"));
        out.addProperty("triggerUserOwerId", claimant == null ? "" : str(claimant, "ownerId"));
        return out;
    }

    private static JsonElement audit(Call c) throws Fail {
        JsonObject m = notification(c);
        if (num(m, "triggerType", 0) != 1 || num(m, "operator", 0) != 0) {
            throw new Fail(ERR, "This claim has been handled");
        }
        int result = num(c.body, "result", 0);
        if (result != 1 && result != 2) {
            throw new Fail(ERR, "Unknown audit result");
        }
        JsonObject n = nft(str(m, "nftId"));
        if (result == 2) {
            n.addProperty("owner", str(m, "triggerUser"));
        }
        n.remove("claim");
        m.addProperty("operator", result);
        m.addProperty("detailShowEnable", "0");
        return null;
    }
}
