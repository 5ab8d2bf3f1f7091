// Stand-in for the backend's mint and NFC endpoints: catalogue, mint permission, booking, NFC key, white list, tag checks, minting.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Bodies: getFirstCategoryList {}; getBrandByCategory {category, page, rows, brandFuzzly?}; skcQuery {category, keywords, brand};
 * getSkuSize {skcCode}; canMint {}; booking {skuCode, amount, tranPwd}; getNfcKey {}; check/whiteList {tagUid};
 * checkMinted, check, checkNfcNotMinted {tagUid, payload}; insertNft {nfcUids[], picUrls[], skuCode, tranPwd}.
 * The NFC tags, key and white list are in data.json "nfc" (its note says what an emulated tag holds).
 */
final class Mint {

    private Mint() {
    }

    static void register() {
        open("nft/getFirstCategoryList", c -> page(list("categories"), new JsonObject()));
        open("nft/getBrandByCategory", Mint::brands);
        open("skc/skcQuery", Mint::products);
        open("sku/getSkuSize", Mint::sizes);
        user("user/canMint", Mint::canMint);
        user("nft/booking", Mint::book);
        open("nfc/getNfcKey", c -> nfc().get("key"));
        open("nfc/check/whiteList", Mint::whiteList);
        open("nfc/checkMinted", Mint::checkMinted);
        user("nfc/check", c -> {
            genuine(c);
            return null;
        });
        user("nfc/checkNfcNotMinted", Mint::notMinted);
        user("nft/insertNft", Mint::mint);
    }

    private static JsonObject nfc() {
        return db.getAsJsonObject("nfc");
    }

    private static JsonElement brands(Call c) {
        String category = str(c.body, "category");
        String name = str(c.body, "brandFuzzly", "").trim().toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : list("brands")) {
            if ((category == null || b.getAsJsonArray("categories").contains(new JsonPrimitive(category)))
                    && str(b, "brand").toLowerCase().contains(name)) {
                out.add(pick(b, "brand", "brandLogo"));
            }
        }
        return page(out, c.body);
    }

    private static JsonElement products(Call c) {
        String category = str(c.body, "category", "");
        String brand = str(c.body, "brand", "");
        String keywords = str(c.body, "keywords", "").trim().toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("products")) {
            if ((category.isEmpty() || category.equals(str(p, "category")))
                    && (brand.isEmpty() || brand.equals(str(p, "brand")))
                    && (str(p, "productName") + " " + str(p, "styleCode")).toLowerCase().contains(keywords)) {
                out.add(p);
            }
        }
        return page(out, c.body);
    }

    private static JsonElement sizes(Call c) throws Fail {
        JsonObject p = Market.product(str(c.body, "skcCode"));
        if (p == null) {
            throw new Fail(ERR_NOT_FOUND, "No such product");
        }
        return page(list(p.getAsJsonArray("skus")), new JsonObject());
    }

    private static void permitted(Call c) throws Fail {
        if (!c.user.has("canMint") || !c.user.get("canMint").getAsBoolean()) {
            throw new Fail(ERR, "You have no permission to mint");
        }
    }

    private static JsonElement canMint(Call c) throws Fail {
        permitted(c);
        return null;
    }

    private static JsonElement book(Call c) throws Fail {
        String skuCode = str(c.body, "skuCode", "");
        if (Market.productOfSku(skuCode) == null) {
            throw new Fail(ERR, "Please choose a size");
        }
        int amount = num(c.body, "amount", 0);
        if (amount <= 0) {
            throw new Fail(ERR, "Invalid quantity");
        }
        checkPayPassword(c.user, str(c.body, "tranPwd"));
        JsonObject b = new JsonObject();
        b.addProperty("bookingNumber", "BK" + nextId());
        b.addProperty("user", str(c.user, "username"));
        b.addProperty("skuCode", skuCode);
        b.addProperty("amount", amount);
        b.addProperty("createTime", now());
        arr("bookings").add(b);
        return b.get("bookingNumber");
    }

    private static JsonElement whiteList(Call c) {
        JsonObject out = new JsonObject();
        out.addProperty("result", nfc().getAsJsonArray("whiteList").contains(new JsonPrimitive(str(c.body, "tagUid", ""))) ? 1 : 0);
        return out;
    }

    /** A tag of ours whose signature (the payload read from its pages) matches. */
    private static JsonObject genuine(Call c) throws Fail {
        JsonObject tag = find(nfc().getAsJsonArray("tags"), "uid", str(c.body, "tagUid"));
        if (tag == null || !str(tag, "payload").equalsIgnoreCase(str(c.body, "payload", ""))) {
            throw new Fail(ERR, "This tag failed the check");
        }
        return tag;
    }

    private static JsonElement checkMinted(Call c) throws Fail {
        JsonObject tag = genuine(c);
        if (!tag.has("nftId")) {
            throw new Fail(ERR, "This tag is not minted yet");
        }
        JsonObject out = new JsonObject();
        out.addProperty("nfcUid", str(tag, "uid"));
        out.addProperty("id", str(tag, "nftId"));
        return out;
    }

    private static JsonElement notMinted(Call c) throws Fail {
        if (genuine(c).has("nftId")) {
            throw new Fail(ERR, "This tag is already minted");
        }
        return null;
    }

    private static JsonElement mint(Call c) throws Fail {
        permitted(c);
        String skuCode = str(c.body, "skuCode", "");
        JsonObject p = Market.productOfSku(skuCode);
        if (p == null) {
            throw new Fail(ERR, "Please choose a size");
        }
        JsonArray uids = c.body.has("nfcUids") ? c.body.getAsJsonArray("nfcUids") : new JsonArray();
        if (uids.size() == 0) {
            throw new Fail(ERR, "Please scan the tags first");
        }
        List<JsonObject> tags = new ArrayList<>();
        for (JsonElement uid : uids) {
            JsonObject tag = find(nfc().getAsJsonArray("tags"), "uid", uid.getAsString());
            if (tag == null || tag.has("nftId")) {
                throw new Fail(ERR, "Tag " + uid.getAsString() + " cannot be minted");
            }
            tags.add(tag);
        }
        checkPayPassword(c.user, str(c.body, "tranPwd"));
        int serial = 0;
        for (JsonObject n : list("nfts")) {
            if (p == Market.productOfSku(str(n, "skuCode"))) {
                serial = Math.max(serial, num(n, "serialNumber", 0));
            }
        }
        for (JsonObject tag : tags) {
            JsonObject n = new JsonObject();
            n.addProperty("id", "N" + nextId());
            n.addProperty("skuCode", skuCode);
            n.addProperty("serialNumber", String.valueOf(++serial));
            n.addProperty("nfcUid", str(tag, "uid"));
            n.addProperty("owner", str(c.user, "username"));
            n.addProperty("creator", str(c.user, "username"));
            n.addProperty("custody", "Y");
            n.addProperty("canSend", 1);
            n.addProperty("canDelivery", "1");
            n.add("pictures", c.body.get("picUrls"));
            arr("nfts").add(n);
            tag.addProperty("nftId", str(n, "id"));
        }
        return null;
    }
}
