package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Store activation (138): a salesman (SR) activates, on site, a store pre-registered under him by
 * scanning the store's code. Seed data: "salesmen" {mobile, name} and "preStores" {mobile, storename,
 * srMobile, active}.
 */
public class InvokeHandlers {
    public static final int ERR_NOT_PAIRED = 13801;
    public static final int ERR_ACTIVATED = 13802;

    private InvokeHandlers() {
    }

    static void register(StubServer server) {
        final JsonObject data = server.data;
        for (String key : new String[]{"salesmen", "preStores"}) {
            if (!data.has(key)) {
                data.add(key, new JsonArray());
            }
        }
        // 138: the SR and the store phone must belong together; the store becomes active at the scanned place
        server.protocol(138, body -> {
            String srMobile = UserHandlers.text(body, "srMobile");
            String preUserPhone = UserHandlers.text(body, "preUserPhone");
            double latitude = Double.parseDouble(UserHandlers.text(body, "latitude"));
            double longitude = Double.parseDouble(UserHandlers.text(body, "longitude"));
            synchronized (data) {
                JsonObject store = UserHandlers.find(data.getAsJsonArray("preStores"), "mobile", preUserPhone);
                if (store == null || UserHandlers.find(data.getAsJsonArray("salesmen"), "mobile", srMobile) == null
                        || !srMobile.equals(UserHandlers.text(store, "srMobile"))) {
                    return StubServer.Result.error(ERR_NOT_PAIRED);
                }
                if (store.has("active") && store.get("active").getAsBoolean()) {
                    return StubServer.Result.error(ERR_ACTIVATED);
                }
                store.addProperty("active", true);
                store.addProperty("latitude", latitude);
                store.addProperty("longitude", longitude);
                store.addProperty("activatedAt", System.currentTimeMillis());
                StubServer.log("store " + preUserPhone + " activated by SR " + srMobile);
                return StubServer.Result.ok(store);
            }
        });
    }
}
