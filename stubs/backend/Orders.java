// Stand-in for the backend's order endpoints: pay info, payment (balance + payment password, or Alipay), pay result, lists, detail, totals, redeem receipt.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Bodies: payOrderInfo {id: saleId} or {orderNumber}; pay {id | orderNumber, payType: BUSD|AliPay, tranPwd};
 * payResult {orderNumberFlowNo, status: success|failed, memo}; getList {type: ""|waitPay|waitSend|waitRecv, page, rows};
 * detail {id}; totalData {}; redeem/confirm {orderNumber}.
 * Order status: 0 wait pay, 1 wait send, 2 completed, 5 timeout, 8 wait receive, 13 paying; type 1 market, 3 redeem.
 */
final class Orders {

    private Orders() {
    }

    static void register() {
        user("nft/order/payOrderInfo", Orders::payOrderInfo);
        user("nft/order/pay", Orders::pay);
        user("nft/order/payResult", Orders::payResult);
        user("nft/order/getList", Orders::orderList);
        user("nft/order/detail", Orders::detail);
        user("nft/order/totalData", Orders::totals);
        user("nft/order/redeem/confirm", Orders::confirmReceipt);
    }

    static JsonObject newOrder(JsonObject user, JsonObject n, String type, String currency, String amount) {
        String id = nextId();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderNumber", "ORD" + id);
        o.addProperty("user", str(user, "username"));
        o.addProperty("nftId", str(n, "id"));
        o.addProperty("orderType", type);
        o.addProperty("currency", currency);
        o.addProperty("sellerPrice", "3".equals(type) ? "0" : amount);
        o.addProperty("payCurrency", currency);
        o.addProperty("payPrice", amount);
        o.addProperty("createTime", now());
        status(o, "0");
        arr("orders").add(o);
        return o;
    }

    private static void status(JsonObject o, String status) {
        String[][] names = {{"0", "Wait pay"}, {"1", "Wait send"}, {"2", "Completed"}, {"5", "Timeout"},
                {"8", "Wait receive"}, {"13", "Paying"}};
        o.addProperty("orderStatus", status);
        for (String[] name : names) {
            if (name[0].equals(status)) {
                o.addProperty("orderStatusStr", name[1]);
            }
        }
    }

    private static List<JsonObject> mine(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newestFirst(list("orders"))) {
            if (str(c.user, "username").equals(str(o, "user"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject order(Call c, String field, String value) throws Fail {
        for (JsonObject o : mine(c)) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        throw new Fail(ERR_NOT_FOUND, "No such order");
    }

    /** The order as OrderDetail: its own fields and those of its item. */
    private static JsonObject view(JsonObject o) {
        JsonObject n = find("nfts", "id", str(o, "nftId"));
        JsonObject p = Market.productOfSku(str(n, "skuCode"));
        JsonObject out = pick(p, "brand", "color", "cover", "productName", "styleCode", "skcCode");
        out.addProperty("skuCode", str(n, "skuCode"));
        out.addProperty("size", Market.size(str(n, "skuCode")));
        out.addProperty("serialNumber", str(n, "serialNumber"));
        out.addProperty("showSerialNumber", "1");
        out.addProperty("nftUid", str(n, "nfcUid"));
        o.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        return out;
    }

    // ---- checkout ----

    /** What a checkout pays for: a pending order of mine, or an item for sale (then order is null). */
    private static final class Target {
        JsonObject order;
        JsonObject nft;
        String currency;
        String amount;
    }

    private static Target target(Call c) throws Fail {
        Target t = new Target();
        String orderNumber = str(c.body, "orderNumber");
        if (orderNumber != null) {
            t.order = order(c, "orderNumber", orderNumber);
            if (!"0".equals(str(t.order, "orderStatus"))) {
                throw new Fail(ERR, "This order cannot be paid");
            }
            t.nft = find("nfts", "id", str(t.order, "nftId"));
            t.currency = str(t.order, "payCurrency");
            t.amount = str(t.order, "payPrice");
            return t;
        }
        String saleId = str(c.body, "id");
        for (JsonObject n : Market.listings(null, null)) {
            if (str(n.getAsJsonObject("sale"), "saleId").equals(saleId)) {
                if (str(c.user, "username").equals(str(n, "owner"))) {
                    throw new Fail(ERR, "This item is yours");
                }
                t.nft = n;
                t.currency = str(n.getAsJsonObject("sale"), "currency");
                t.amount = str(n.getAsJsonObject("sale"), "price");
                return t;
            }
        }
        throw new Fail(ERR_NOT_FOUND, "This item is no longer for sale");
    }

    /** The amount in BUSD and in RMB, from the currency it is priced in. */
    private static String[] amounts(Target t) throws Fail {
        BigDecimal rate = money(str(db, "rmbPerBusd"));
        BigDecimal amount = money(t.amount);
        boolean rmb = "RMB".equals(t.currency);
        return new String[]{money(rmb ? amount.divide(rate, 2, java.math.RoundingMode.HALF_UP) : amount),
                money(rmb ? amount : amount.multiply(rate))};
    }

    private static JsonElement payOrderInfo(Call c) throws Fail {
        Target t = target(c);
        String[] amounts = amounts(t);
        JsonObject out = new JsonObject();
        out.add("cover", Market.productOfSku(str(t.nft, "skuCode")).get("cover"));
        out.addProperty("size", Market.size(str(t.nft, "skuCode")));
        out.addProperty("showSerialNumber", "1");
        out.addProperty("serialNumber", str(t.nft, "serialNumber"));
        JsonArray ways = new JsonArray();
        ways.add(payWay("BUSD", "BUSD", amounts[0]));
        ways.add(payWay("AliPay", "RMB", amounts[1]));
        out.add("payWays", ways);
        return out;
    }

    private static JsonObject payWay(String type, String currency, String amount) {
        JsonObject w = new JsonObject();
        w.addProperty("payType", type);
        w.addProperty("currency", currency);
        w.addProperty("amount", amount);
        return w;
    }

    private static JsonElement pay(Call c) throws Fail {
        Target t = target(c);
        String[] amounts = amounts(t);
        String payType = str(c.body, "payType", "");
        JsonObject out = new JsonObject();
        if ("BUSD".equalsIgnoreCase(payType)) {
            checkPayPassword(c.user, str(c.body, "tranPwd"));
            Assets.change(c.user, "BUSD", money(amounts[0]).negate());
            JsonObject o = t.order != null ? t.order : newOrder(c.user, t.nft, "1", "BUSD", amounts[0]);
            o.addProperty("payCurrency", "BUSD");
            o.addProperty("payPrice", amounts[0]);
            complete(o);
            out.addProperty("orderNumberFlowNo", str(o, "orderNumber"));
            out.addProperty("body", "");
        } else if ("AliPay".equalsIgnoreCase(payType)) {
            JsonObject o = t.order != null ? t.order : newOrder(c.user, t.nft, "1", "RMB", amounts[1]);
            o.addProperty("payCurrency", "RMB");
            o.addProperty("payPrice", amounts[1]);
            if (t.order == null) {
                t.nft.getAsJsonObject("sale").addProperty("orderNumber", str(o, "orderNumber"));
            }
            String flowNo = "FLOW" + nextId();
            o.addProperty("flowNo", flowNo);
            status(o, "13");
            out.addProperty("orderNumberFlowNo", flowNo);
            out.addProperty("body", "app_id=stand-in&out_trade_no=" + flowNo + "&total_amount=" + amounts[1]
                    + "&subject=" + str(o, "orderNumber"));
        } else {
            throw new Fail(ERR, "This payment method is not available");
        }
        return out;
    }

    /** The app reports the Alipay outcome: success completes the order, anything else leaves it to pay. */
    private static JsonElement payResult(Call c) throws Fail {
        JsonObject o = order(c, "flowNo", str(c.body, "orderNumberFlowNo"));
        if (!"13".equals(str(o, "orderStatus"))) {
            throw new Fail(ERR, "This payment is closed");
        }
        if ("success".equalsIgnoreCase(str(c.body, "status"))) {
            complete(o);
        } else {
            status(o, "0");
        }
        return null;
    }

    /** A paid order: a redeem waits to be sent; a purchase moves the item and the money at once. */
    private static void complete(JsonObject o) throws Fail {
        o.addProperty("paymentNumber", "PAY" + str(o, "id"));
        o.addProperty("paymentTime", now());
        JsonObject n = find("nfts", "id", str(o, "nftId"));
        if ("3".equals(str(o, "orderType"))) {
            status(o, "1");
            return;
        }
        JsonObject sale = n.getAsJsonObject("sale");
        JsonObject seller = user(str(n, "owner"));
        JsonObject buyer = user(str(o, "user"));
        Assets.change(seller, str(o, "payCurrency"), money(str(o, "payPrice")));
        JsonObject record = new JsonObject();
        record.addProperty("skcCode", str(Market.productOfSku(str(n, "skuCode")), "skcCode"));
        record.addProperty("size", Market.size(str(n, "skuCode")));
        record.addProperty("serialNumber", str(n, "serialNumber"));
        record.addProperty("currency", str(sale, "currency"));
        record.addProperty("price", str(sale, "price"));
        record.addProperty("createTime", now());
        arr("sales").add(record);
        n.remove("sale");
        n.addProperty("owner", str(buyer, "username"));
        JsonObject wallet = find(buyer.getAsJsonArray("assets"), "coinType", "BUSD");
        o.addProperty("walletAddress", wallet == null ? "" : str(wallet, "address"));
        o.addProperty("nftTransHash", "0x" + String.format("%064x", Long.parseLong(str(o, "id"))));
        o.addProperty("closeTime", now());
        status(o, "2");
    }

    // ---- my orders ----

    private static JsonElement orderList(Call c) {
        String type = str(c.body, "type");
        List<String> statuses = List.of();
        if ("waitPay".equals(type)) {
            statuses = List.of("0");
        } else if ("waitSend".equals(type)) {
            statuses = List.of("1", "7");
        } else if ("waitRecv".equals(type)) {
            statuses = List.of("8");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : mine(c)) {
            if (statuses.isEmpty() || statuses.contains(str(o, "orderStatus"))) {
                out.add(view(o));
            }
        }
        return page(out, c.body);
    }

    private static JsonElement detail(Call c) throws Fail {
        String id = str(c.body, "id");
        return view(id != null ? order(c, "id", id) : order(c, "orderNumber", str(c.body, "orderNumber")));
    }

    private static JsonElement totals(Call c) {
        int waitPay = 0;
        int waitShipment = 0;
        int waitReceive = 0;
        for (JsonObject o : mine(c)) {
            String s = str(o, "orderStatus");
            waitPay += "0".equals(s) ? 1 : 0;
            waitShipment += "1".equals(s) || "7".equals(s) ? 1 : 0;
            waitReceive += "8".equals(s) ? 1 : 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("waitPay", waitPay);
        out.addProperty("waitShipment", waitShipment);
        out.addProperty("waitReceive", waitReceive);
        return out;
    }

    private static JsonElement confirmReceipt(Call c) throws Fail {
        JsonObject o = order(c, "orderNumber", str(c.body, "orderNumber"));
        if (!"8".equals(str(o, "orderStatus"))) {
            throw new Fail(ERR, "This order is not on its way");
        }
        o.addProperty("receiveTime", now());
        o.addProperty("logisticsStatus", "Received");
        status(o, "2");
        JsonObject n = find("nfts", "id", str(o, "nftId"));
        n.addProperty("custody", "N");
        n.addProperty("canSend", 0);
        n.addProperty("canDelivery", "0");
        return null;
    }
}
