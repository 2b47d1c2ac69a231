package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.UserHandlers.find;
import static stubserver.UserHandlers.number;
import static stubserver.UserHandlers.text;

/**
 * Product search and brands: goods searched by keyword (name or brand) and categories, in catalog order or by
 * sales, paged ("searchProd"); the dealers' offers of one product ("prodDealers"); brand catalogs ("67100")
 * and the brands of one ("67101"); the brand-goods page (tree code "yhxdgggn"). Each entry of "products" is
 * one dealer's offer; offers of the same goods share "prodId". A search row is the goods' cheapest offer
 * with the goods' sales summed over its offers.
 */
public class SearchHandlers {
    private SearchHandlers() {
    }

    static void register(StubServer server) {
        final JsonObject data = server.data;
        for (String key : new String[]{"categories", "brandCatalogs", "brands"}) {
            if (!data.has(key)) {
                data.add(key, new JsonArray());
            }
        }
        server.api("searchProd", body -> {
            int pageNo = number(body, "mPageNo", 0);
            int pageSize = number(body, "mPageSize", 0);
            if (pageNo < 1 || pageSize < 1) {
                throw new StubServer.ApiException(String.valueOf(StubServer.ERR_PARAM), "分页参数错误");
            }
            String keyword = text(body, "mProdName").trim().toLowerCase();
            String catCode = text(body, "mCatCode");
            // comma-joined category codes, each a known category
            Set<String> cats = new HashSet<>();
            for (String code : catCode.isEmpty() ? new String[0] : catCode.split(",", -1)) {
                if (find(data.getAsJsonArray("categories"), "code", code) == null) {
                    throw new StubServer.ApiException(String.valueOf(StubServer.ERR_PARAM), "分类编码错误");
                }
                cats.add(code);
            }
            synchronized (data) {
                List<List<JsonObject>> matched = new ArrayList<>();
                for (List<JsonObject> offers : goods(data).values()) {
                    JsonObject first = offers.get(0);
                    JsonObject brand = find(data.getAsJsonArray("brands"), "brandCode", text(first, "brandCode"));
                    if (text(first, "name").toLowerCase().contains(keyword)
                            || brand != null && text(brand, "brandName").toLowerCase().contains(keyword)) {
                        matched.add(offers);
                    }
                }
                JsonObject result = new JsonObject();
                JsonArray categories = new JsonArray();
                // without a category filter: the categories of the keyword's goods
                if (catCode.isEmpty()) {
                    for (JsonElement element : data.getAsJsonArray("categories")) {
                        for (List<JsonObject> offers : matched) {
                            if (text(offers.get(0), "categoryCode").equals(text(element.getAsJsonObject(), "code"))) {
                                categories.add(element);
                                break;
                            }
                        }
                    }
                } else {
                    matched.removeIf(offers -> !cats.contains(text(offers.get(0), "categoryCode")));
                }
                if (number(body, "mSortType", 0) == 1) {
                    matched.sort((a, b) -> Integer.compare(sales(b), sales(a)));
                }
                JsonArray page = new JsonArray();
                for (int i = (pageNo - 1) * pageSize; i < Math.min(matched.size(), pageNo * pageSize); i++) {
                    page.add(toEntity(data, cheapest(matched.get(i))));
                }
                result.add("prodInfoList", page);
                result.add("prodCategoriesList", categories);
                return result;
            }
        });
        server.api("prodDealers", body -> {
            synchronized (data) {
                List<JsonObject> offers = goods(data).get(text(body, "prodId"));
                if (offers == null) {
                    throw new StubServer.ApiException(String.valueOf(StubServer.ERR_NOT_FOUND), "商品不存在");
                }
                offers.sort((a, b) -> Double.compare(price(a), price(b)));
                JsonArray result = new JsonArray();
                for (JsonObject offer : offers) {
                    result.add(toEntity(data, offer));
                }
                return result;
            }
        });
        server.api("67100", body -> {
            JsonObject result = new JsonObject();
            result.add("brandCatalogList", data.getAsJsonArray("brandCatalogs"));
            return result;
        });
        server.api("67101", body -> {
            int pageNo = number(body, "pageNo", 0);
            int pageSize = number(body, "pageSize", 0);
            if (pageNo < 1 || pageSize < 1) {
                throw new StubServer.ApiException(String.valueOf(StubServer.ERR_PARAM), "分页参数错误");
            }
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("brands")) {
                if (text(element.getAsJsonObject(), "brandCatalog").equals(text(body, "brandCataLog"))) {
                    brands.add(element.getAsJsonObject());
                }
            }
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(brands.size(), pageNo * pageSize); i++) {
                JsonObject brand = brands.get(i).deepCopy();
                brand.remove("brandCatalog");
                page.add(brand);
            }
            JsonObject result = new JsonObject();
            result.add("brandData", page);
            return result;
        });
        server.page("brandGoods", query -> {
            JsonObject brand = find(data.getAsJsonArray("brands"), "brandCode", query.get("brandCode"));
            if (brand == null) {
                return StubServer.page("品牌商品", "<p>品牌不存在</p>");
            }
            StringBuilder body = new StringBuilder("<ul>");
            synchronized (data) {
                for (JsonElement element : data.getAsJsonArray("products")) {
                    JsonObject offer = element.getAsJsonObject();
                    if (text(offer, "brandCode").equals(text(brand, "brandCode"))) {
                        JsonObject dealer = find(data.getAsJsonArray("dealers"), "id", text(offer, "dealerId"));
                        body.append("<li>").append(StubServer.escape(text(offer, "name"))).append(" ")
                                .append(StubServer.escape(text(dealer, "name"))).append(" ¥")
                                .append(StubServer.escape(memberPrice(offer))).append("</li>");
                    }
                }
            }
            return StubServer.page(text(brand, "brandName"), body.append("</ul>").toString());
        });
    }

    /**
     * The offers of each goods, goods in the order of their first offer
     */
    private static Map<String, List<JsonObject>> goods(JsonObject data) {
        Map<String, List<JsonObject>> goods = new LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject offer = element.getAsJsonObject();
            if (!text(offer, "prodId").isEmpty()) {
                goods.computeIfAbsent(text(offer, "prodId"), k -> new ArrayList<>()).add(offer);
            }
        }
        return goods;
    }

    private static JsonObject cheapest(List<JsonObject> offers) {
        JsonObject best = offers.get(0);
        for (JsonObject offer : offers) {
            if (price(offer) < price(best)) {
                best = offer;
            }
        }
        return best;
    }

    private static int sales(List<JsonObject> offers) {
        int sales = 0;
        for (JsonObject offer : offers) {
            sales += number(offer, "sales", 0);
        }
        return sales;
    }

    private static String memberPrice(JsonObject offer) {
        return text(offer.getAsJsonArray("unities").get(0).getAsJsonObject(), "unitDiscountPrice");
    }

    private static double price(JsonObject offer) {
        return Double.parseDouble(memberPrice(offer));
    }

    /**
     * The offer as the app's WinProdInfoEntity reads it
     */
    private static JsonObject toEntity(JsonObject data, JsonObject offer) {
        JsonObject brand = find(data.getAsJsonArray("brands"), "brandCode", text(offer, "brandCode"));
        JsonObject dealer = find(data.getAsJsonArray("dealers"), "id", text(offer, "dealerId"));
        JsonObject entity = new JsonObject();
        entity.addProperty("prodId", text(offer, "prodId"));
        entity.addProperty("prodCode", text(offer, "sysno"));
        entity.addProperty("prodSku", text(offer, "sysno"));
        entity.addProperty("prodName", text(offer, "name"));
        entity.addProperty("brandCode", text(offer, "brandCode"));
        entity.addProperty("brandName", brand == null ? "" : text(brand, "brandName"));
        entity.addProperty("dealerId", text(offer, "dealerId"));
        entity.addProperty("dealerName", dealer == null ? "" : text(dealer, "name"));
        entity.addProperty("detailUrl", text(offer, "detailUrl"));
        // 起订量未设时为1
        String minOrder = text(offer, "minOrderQuantity");
        entity.addProperty("minOrderQuantity", minOrder.isEmpty() ? "1" : minOrder);
        entity.addProperty("marketPrice", text(offer, "marketPrice"));
        entity.addProperty("memberPrice", memberPrice(offer));
        entity.addProperty("prodPromotion", text(offer, "promotion"));
        entity.addProperty("prodSmallImgUrl", text(offer, "imageUrl"));
        entity.addProperty("combintationSku", "1".equals(text(offer, "sonProd")));
        return entity;
    }
}
