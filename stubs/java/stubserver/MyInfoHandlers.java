package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * My info and my store: the user's coupon / Hui-coin / winnings / prepay numbers (sent in the 731 reply beside
 * the order counts) and the plain pages listing them, and the region check of the business licence (802).
 */
public class MyInfoHandlers {

    private MyInfoHandlers() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data;
        // 802: "1" when the region is outside the regions that require a business licence (the ID card may stand in)
        server.protocol(802, body -> {
            String region = UserHandlers.text(body, "regionCode");
            if (region.isEmpty()) {
                return StubServer.Result.error(StubServer.ERR_PARAM);
            }
            JsonObject content = new JsonObject();
            content.addProperty("checkIsNotLimit", ImproveHandlers.serves(data.getAsJsonArray("licenceRegions"), region) ? "0" : "1");
            return StubServer.Result.ok(content);
        });
        server.page("/crm/winretaildealer/myCash.do", q -> listPage(data, q, "coupons", "我的优惠券", "有效期至"));
        server.page("/crm/crmShakeNewWinningDetailAction.do", q -> listPage(data, q, "winnings", "我的中奖", "中奖时间"));
        server.page("/act/page/hdh/h5/index", q -> listPage(data, q, "prepays", "我的预付", "预付金额 ¥"));
        server.page("/web/goldStore/homePage/index.html", q -> StubServer.page("惠币",
                "<p>惠币余额：" + StubServer.escape(UserHandlers.text(wallet(data, q.get("userid")), "hcoin")) + "</p>"));
    }

    /**
     * The numbers "my info" shows, added to the 731 reply of the user
     */
    static void addWalletCounts(JsonObject data, String userId, JsonObject content) {
        JsonObject wallet = wallet(data, userId);
        content.addProperty("coupons", String.valueOf(array(wallet, "coupons").size()));
        content.addProperty("hcoin", wallet.has("hcoin") ? UserHandlers.text(wallet, "hcoin") : "0");
        content.addProperty("myWinning", String.valueOf(array(wallet, "winnings").size()));
        content.addProperty("myReserve", String.valueOf(array(wallet, "prepays").size()));
    }

    private static JsonObject wallet(JsonObject data, String userId) {
        JsonObject wallet = UserHandlers.find(array(data, "wallets"), "userId", userId);
        return wallet == null ? new JsonObject() : wallet;
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    /**
     * The user's entries of one kind, each "name  label value"
     */
    private static String listPage(JsonObject data, Map<String, String> query, String key, String title, String label) {
        StringBuilder body = new StringBuilder("<ul>");
        synchronized (data) {
            for (JsonElement element : array(wallet(data, query.get("userid")), key)) {
                JsonObject entry = element.getAsJsonObject();
                body.append("<li>").append(StubServer.escape(UserHandlers.text(entry, "name"))).append("　").append(label)
                        .append(StubServer.escape(UserHandlers.text(entry, "value"))).append("</li>");
            }
        }
        return StubServer.page(title, body.length() == 4 ? "<p>暂无</p>" : body.append("</ul>").toString());
    }
}
