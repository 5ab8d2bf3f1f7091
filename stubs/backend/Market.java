// Stand-in for the backend's market endpoints: brands and categories, products, sizes, numbered items for sale, past sales.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Bodies: skc/getList {brand?, category?, keywords?}; skc/detail and skc/skuList {skcCode};
 * skc/nftList {skuCode}; skc/orderList {page, rows, skcCode}.
 */
final class Market {

    private Market() {
    }

    static void register() {
        open("nft/getBrandAndCategory", Market::brandAndCategory);
        open("nft/market/skc/getList", Market::products);
        open("nft/market/skc/detail", Market::detail);
        open("nft/market/skc/orderList", c -> page(newestFirst(sales(str(c.body, "skcCode"))), c.body));
        open("nft/market/skc/skuList", Market::sizes);
        open("nft/market/skc/nftList", Market::items);
    }

    // ---- catalogue shared with the other areas ----

    static JsonObject product(String skcCode) {
        return find("products", "skcCode", skcCode);
    }

    static JsonObject productOfSku(String skuCode) {
        for (JsonObject p : list("products")) {
            if (find(p.getAsJsonArray("skus"), "skuCode", skuCode) != null) {
                return p;
            }
        }
        return null;
    }

    static String size(String skuCode) {
        JsonObject p = productOfSku(skuCode);
        return p == null ? "" : str(find(p.getAsJsonArray("skus"), "skuCode", skuCode), "size");
    }

    /** Items for sale on the market: listed and not held by an unpaid order. */
    static List<JsonObject> listings(String skcCode, String skuCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : list("nfts")) {
            JsonObject sale = n.getAsJsonObject("sale");
            JsonObject p = productOfSku(str(n, "skuCode"));
            if (sale != null && !sale.has("orderNumber") && p != null
                    && (skcCode == null || skcCode.equals(str(p, "skcCode")))
                    && (skuCode == null || skuCode.equals(str(n, "skuCode")))) {
                out.add(n);
            }
        }
        return out;
    }

    private static String minPrice(List<JsonObject> items) throws Fail {
        BigDecimal min = null;
        for (JsonObject n : items) {
            BigDecimal price = money(str(n.getAsJsonObject("sale"), "price"));
            min = min == null || price.compareTo(min) < 0 ? price : min;
        }
        return min == null ? "" : min.toPlainString();
    }

    private static List<JsonObject> sales(String skcCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : list("sales")) {
            if (str(s, "skcCode", "").equals(skcCode)) {
                out.add(s);
            }
        }
        return out;
    }

    // ---- endpoints ----

    private static JsonElement brandAndCategory(Call c) {
        JsonArray brands = new JsonArray();
        list("brands").forEach(b -> brands.add(str(b, "brand")));
        JsonArray categories = new JsonArray();
        list("categories").forEach(k -> categories.add(str(k, "firstCategory")));
        JsonObject out = new JsonObject();
        out.add("brands", brands);
        out.add("categories", categories);
        return out;
    }

    private static JsonElement products(Call c) {
        String brand = str(c.body, "brand");
        String category = str(c.body, "category");
        String keywords = str(c.body, "keywords", "").trim().toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("products")) {
            if ((brand == null || brand.equals(str(p, "brand")))
                    && (category == null || category.equals(str(p, "category")))
                    && (str(p, "productName") + " " + str(p, "styleCode") + " " + str(p, "brand")).toLowerCase().contains(keywords)) {
                out.add(pick(p, "skcCode", "cover", "productName", "category", "brand", "currency", "retailPrice"));
            }
        }
        return page(out, c.body);
    }

    private static JsonElement detail(Call c) throws Fail {
        JsonObject p = product(str(c.body, "skcCode"));
        if (p == null) {
            throw new Fail(ERR_NOT_FOUND, "No such product");
        }
        JsonObject out = pick(p, "skcCode", "images", "brand", "productName", "currency", "color", "styleCode",
                "retailPrice", "releaseDate", "details", "cover");
        out.addProperty("sellMinPrice", minPrice(listings(str(p, "skcCode"), null)));
        return out;
    }

    /** The sizes that have items for sale, with their lowest price. */
    private static JsonElement sizes(Call c) throws Fail {
        JsonObject p = product(str(c.body, "skcCode"));
        if (p == null) {
            throw new Fail(ERR_NOT_FOUND, "No such product");
        }
        JsonArray sizes = new JsonArray();
        for (JsonObject sku : list(p.getAsJsonArray("skus"))) {
            List<JsonObject> items = listings(null, str(sku, "skuCode"));
            if (!items.isEmpty()) {
                JsonObject s = pick(p, "skcCode", "brand", "category", "productName", "cover", "color", "styleCode",
                        "currency", "releaseDate", "retailPrice");
                s.addProperty("skuCode", str(sku, "skuCode"));
                s.addProperty("size", str(sku, "size"));
                s.addProperty("sellMinPrice", minPrice(items));
                s.addProperty("total", String.valueOf(items.size()));
                sizes.add(s);
            }
        }
        JsonObject out = new JsonObject();
        out.add("rspInnerList", sizes);
        return out;
    }

    private static JsonElement items(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject n : listings(null, str(c.body, "skuCode"))) {
            JsonObject sale = n.getAsJsonObject("sale");
            JsonObject item = new JsonObject();
            item.addProperty("saleId", str(sale, "saleId"));
            item.addProperty("serialNumber", str(n, "serialNumber"));
            item.addProperty("nftUid", str(n, "nfcUid"));
            item.addProperty("currency", str(sale, "currency"));
            item.addProperty("retailPrice", str(sale, "price"));
            out.add(item);
        }
        return out;
    }
}
