package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Users: verification codes (110), register (103), login (102), update user info (104),
 * and the resource tree that a login hands out. The home page of the main screen and the delivery map's stand-in.
 */
public class UserHandlers {
    public static final int ERR_LOGIN = 10201;
    public static final int ERR_MOBILE_USED = 10301;
    public static final int ERR_CODE = 10302;
    public static final int ERR_MOBILE = 11001;
    public static final int ERR_NO_USER = 10401;
    public static final int ERR_MOBILE_FIXED = 10402;
    private static final String[] CUSTOMER_FIELDS = {"storename", "storeid", "nickName", "regionCode", "bossWechat",
            "gender", "age", "storeOpenTime", "storeCloseTime", "storeEmployeeNum", "refrigeratorNum",
            "majorBusinessCategory", "storeArea", "storeBusinessArea", "storeManagementForm", "storeManageRange",
            "storeMonomerChain", "storeMobilePay", "tag", "orgId"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserHandlers() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data;
        if (!data.has("users")) {
            data.add("users", new JsonArray());
        }
        if (!data.has("codes")) {
            data.add("codes", new JsonObject());
        }
        // 110: a verification code for a mobile, by SMS ("1") or voice ("2"); printed here in place of the message
        server.protocol(110, body -> {
            String mobile = text(body, "mobile");
            if (!isMobile(mobile)) {
                return StubServer.Result.error(ERR_MOBILE);
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            data.getAsJsonObject("codes").addProperty(mobile, code);
            StubServer.log(("2".equals(text(body, "codeType")) ? "voice" : "SMS") + " code for " + mobile + ": " + code);
            return StubServer.Result.ok(null);
        });
        // 103: register with the code sent to the mobile; the new customer is signed in
        server.protocol(103, body -> {
            String mobile = text(body, "mobile");
            if (!isMobile(mobile) || text(body, "password").isEmpty()) {
                return StubServer.Result.error(ERR_MOBILE);
            }
            JsonElement code = data.getAsJsonObject("codes").get(mobile);
            if (code == null || !code.getAsString().equals(text(body, "smCode"))) {
                return StubServer.Result.error(ERR_CODE);
            }
            if (findUser(data, mobile) != null) {
                return StubServer.Result.error(ERR_MOBILE_USED);
            }
            data.getAsJsonObject("codes").remove(mobile);
            JsonObject user = new JsonObject();
            user.addProperty("id", mobile);
            user.addProperty("mobile", mobile);
            user.addProperty("password", text(body, "password"));
            for (String field : CUSTOMER_FIELDS) {
                user.addProperty(field, "");
            }
            user.addProperty("storeid", "S" + mobile);
            user.add("addresses", new JsonArray());
            data.getAsJsonArray("users").add(user);
            return StubServer.Result.ok(customerContent(user));
        });
        // 102: login with the hashed password; hands out the customer and the resource tree
        server.protocol(102, body -> {
            JsonObject user = findUser(data, text(body, "mobile"));
            if (user == null || !text(user, "password").equals(text(body, "password"))) {
                return StubServer.Result.error(ERR_LOGIN);
            }
            JsonObject content = customerContent(user);
            content.add("resources", data.has("resources") ? data.get("resources") : new JsonArray());
            return StubServer.Result.ok(content);
        });
        // 104: update the customer's fields (a JSON null clears one to ""); answers the stored record. The mobile is
        // the account and stays; an empty channel, counter count… keeps the stored one
        server.protocol(104, body -> {
            JsonObject customer = body.getAsJsonObject("customer");
            JsonObject user = customer == null ? null : findUser(data, text(customer, "id"));
            if (user == null) {
                return StubServer.Result.error(ERR_NO_USER);
            }
            if (customer.has("mobile") && !text(customer, "mobile").equals(text(user, "mobile"))) {
                return StubServer.Result.error(ERR_MOBILE_FIXED);
            }
            for (Map.Entry<String, JsonElement> entry : customer.entrySet()) {
                if (!"id".equals(entry.getKey()) && !"mobile".equals(entry.getKey()) && !"password".equals(entry.getKey())) {
                    user.add(entry.getKey(), entry.getValue().isJsonNull() ? new JsonPrimitive("") : entry.getValue());
                }
            }
            for (String key : new String[]{"channel", "channelId", "checkStandNum", "counterQuantity", "lat", "lon"}) {
                if (!text(body, key).isEmpty()) {
                    user.add(key, body.get(key));
                }
            }
            JsonObject content = customerContent(user);
            content.addProperty("channel", text(user, "channel"));
            content.addProperty("counterQuantity", text(user, "counterQuantity"));
            return StubServer.Result.ok(content);
        });
        server.page("home", query -> {
            JsonObject user = findUser(data, query.get("userId"));
            String store = user == null ? "" : text(user, "storename");
            return StubServer.page("首页", "<p>" + StubServer.escape(store.isEmpty() ? "欢迎使用" : store + "，欢迎回来") + "</p>");
        });
        // songhuoditu: stands in for the delivery map (no map is drawn): the store the goods go to and its location
        server.page("deliverymap", query -> {
            JsonObject user = findUser(data, query.get("userId"));
            String lat = text(user, "lat");
            String lon = text(user, "lon");
            return StubServer.page("送货地图", "<p>" + orNone(text(user, "storename")) + "</p><p>地址：" + orNone(storeAddress(user))
                    + "</p><p>位置：" + orNone(lat.isEmpty() || lon.isEmpty() ? "" : lat + "," + lon) + "</p>");
        });
    }

    private static String orNone(String text) {
        return text == null || text.isEmpty() ? "暂无" : StubServer.escape(text);
    }

    /**
     * The store's address: the user's first address, region then street; null when there is none
     */
    static String storeAddress(JsonObject user) {
        JsonArray addresses = user == null ? null : user.getAsJsonArray("addresses");
        if (addresses == null || addresses.size() == 0) {
            return null;
        }
        JsonObject address = addresses.get(0).getAsJsonObject();
        return text(address, "address2") + text(address, "address1");
    }

    private static JsonObject customerContent(JsonObject user) {
        JsonArray customers = new JsonArray();
        customers.add(user);
        JsonObject content = new JsonObject();
        content.add("customer", customers);
        return content;
    }

    public static JsonObject findUser(JsonObject data, String mobile) {
        return find(data.getAsJsonArray("users"), "mobile", mobile);
    }

    /**
     * The first object of the array whose string member key is value
     */
    public static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (text(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A string member, "" when absent or null
     */
    public static String text(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * A whole number member (also given as text), def when absent or not a number
     */
    public static int number(JsonObject object, String key, int def) {
        try {
            return Integer.parseInt(text(object, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }
}
