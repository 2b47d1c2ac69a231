package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Improve-info flow: image upload (898) with the images served at addresses of their own, the inviters
 * of a user (774: the salesmen of the brands serving the user's region), option lists (775) and the
 * store-photo guide page.
 */
public class ImproveHandlers {
    // the type of an upload that names none: the store photo
    public static final String TYPE_STORE_PHOTO = "salerStorePhoto";

    private ImproveHandlers() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data;
        if (!data.has("images")) {
            data.add("images", new JsonArray());
        }
        // image bytes by id; the records in data "images" say whose and of which type each one is
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        // seeded images carry their bytes (Base64 "fileByte"); they are served like uploaded ones
        for (JsonElement element : data.getAsJsonArray("images")) {
            JsonObject record = element.getAsJsonObject();
            if (record.has("fileByte")) {
                files.put(UserHandlers.text(record, "id"), Base64.getDecoder().decode(record.remove("fileByte").getAsString()));
            }
        }

        // 898: an image of a user, one per type (a new upload replaces the old one); answers its address
        server.protocol(898, body -> {
            JsonObject user = UserHandlers.findUser(data, UserHandlers.text(body, "userId"));
            if (user == null) {
                return StubServer.Result.error(UserHandlers.ERR_NO_USER);
            }
            byte[] bytes = Base64.getDecoder().decode(UserHandlers.text(body, "fileByte"));
            if (bytes.length == 0) {
                return StubServer.Result.error(StubServer.ERR_PARAM);
            }
            String userId = UserHandlers.text(user, "id");
            String type = UserHandlers.text(body, "bsType").isEmpty() ? TYPE_STORE_PHOTO : UserHandlers.text(body, "bsType");
            synchronized (data) {
                Iterator<JsonElement> it = data.getAsJsonArray("images").iterator();
                while (it.hasNext()) {
                    JsonObject old = it.next().getAsJsonObject();
                    if (UserHandlers.text(old, "userId").equals(userId) && UserHandlers.text(old, "type").equals(type)) {
                        files.remove(UserHandlers.text(old, "id"));
                        it.remove();
                    }
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                files.put(id, bytes);
                JsonObject record = new JsonObject();
                record.addProperty("id", id);
                record.addProperty("userId", userId);
                record.addProperty("type", type);
                for (String key : new String[]{"filename", "dscr", "belongsid", "lat", "lon"}) {
                    record.addProperty(key, UserHandlers.text(body, key));
                }
                record.addProperty("time", System.currentTimeMillis());
                data.getAsJsonArray("images").add(record);

                JsonObject item = new JsonObject();
                item.addProperty("purl", server.getAddress() + "image/" + id);
                item.addProperty("filename", UserHandlers.text(body, "filename"));
                JsonArray items = new JsonArray();
                items.add(item);
                JsonObject answer = new JsonObject();
                answer.addProperty("belongs", type);
                answer.add("items", items);
                JsonArray content = new JsonArray();
                content.add(answer);
                return StubServer.Result.ok(content.toString());
            }
        });
        server.context("/image/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] bytes = files.get(path.substring(path.lastIndexOf('/') + 1));
            if (bytes == null) {
                StubServer.send(exchange, 404, "text/plain", "no such image");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });

        // 774: the salesmen of the brands whose regions hold the user's region, brand by brand
        server.protocol(774, body -> {
            JsonObject user = UserHandlers.findUser(data, UserHandlers.text(body, "mobile"));
            if (user == null) {
                return StubServer.Result.error(UserHandlers.ERR_NO_USER);
            }
            String region = UserHandlers.text(user, "regionCode");
            JsonArray list = new JsonArray();
            for (JsonElement element : data.has("brands") ? data.getAsJsonArray("brands") : new JsonArray()) {
                JsonObject brand = element.getAsJsonObject();
                if (region.isEmpty() || !serves(brand.getAsJsonArray("regions"), region)) {
                    continue;
                }
                for (JsonElement sr : brand.getAsJsonArray("salesmen")) {
                    JsonObject info = new JsonObject();
                    info.addProperty("srName", UserHandlers.text(sr.getAsJsonObject(), "srName"));
                    info.addProperty("srMobile", UserHandlers.text(sr.getAsJsonObject(), "srMobile"));
                    info.addProperty("brandName", UserHandlers.text(brand, "brandName"));
                    list.add(info);
                }
            }
            JsonObject content = new JsonObject();
            content.add("businessInfoList", list);
            return StubServer.Result.ok(content);
        });

        // 775: an option list by its key, [{"id","name"}]
        server.protocol(775, body -> {
            JsonObject options = data.getAsJsonObject("options");
            JsonElement list = options == null ? null : options.get(UserHandlers.text(body, "key"));
            return list == null ? StubServer.Result.error(StubServer.ERR_PARAM) : StubServer.Result.ok(list.toString());
        });

        // the page of the store-photo guide node
        server.page("storephotoguide", query -> {
            JsonObject guide = data.getAsJsonObject("photoGuide");
            StringBuilder tips = new StringBuilder("<ol>");
            for (JsonElement tip : guide.getAsJsonArray("tips")) {
                tips.append("<li>").append(StubServer.escape(tip.getAsString())).append("</li>");
            }
            return StubServer.page(UserHandlers.text(guide, "title"), tips.append("</ol>").toString());
        });
    }

    /**
     * A region code stands for all codes under it: its trailing "00" pairs dropped, it is their prefix
     * (110000 holds 110101 and 110101001001)
     */
    static boolean serves(JsonArray regions, String region) {
        for (JsonElement element : regions) {
            String prefix = element.getAsString();
            while (prefix.endsWith("00")) {
                prefix = prefix.substring(0, prefix.length() - 2);
            }
            if (region.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
