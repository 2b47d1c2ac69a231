package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Salesperson info: a user's images by type with their audit state (899). The images are those of the 898
 * upload (ImproveHandlers); a record's "isLocked" is the audit state: "1" verified (locked), "2" to be
 * completed, none or other awaiting audit (a new upload replaces the record, so it awaits audit again).
 */
public class RdiHandlers {

    private RdiHandlers() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data;
        // 899: for each type asked for ("types", comma list; none = the store photo) the user's image of that type,
        // {"belongs", "isLocked", "items":[{"purl"}]}; a type without an image answers an empty purl
        server.protocol(899, body -> {
            JsonObject user = UserHandlers.findUser(data, UserHandlers.text(body, "userId"));
            if (user == null) {
                return StubServer.Result.error(UserHandlers.ERR_NO_USER);
            }
            String userId = UserHandlers.text(user, "id");
            String types = UserHandlers.text(body, "types");
            JsonArray content = new JsonArray();
            synchronized (data) {
                for (String type : (types.isEmpty() ? ImproveHandlers.TYPE_STORE_PHOTO : types).split(",")) {
                    JsonObject image = null;
                    for (JsonElement element : data.getAsJsonArray("images")) {
                        JsonObject record = element.getAsJsonObject();
                        if (UserHandlers.text(record, "userId").equals(userId) && UserHandlers.text(record, "type").equals(type)) {
                            image = record;
                        }
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("purl", image == null ? "" : server.getAddress() + "image/" + UserHandlers.text(image, "id"));
                    JsonArray items = new JsonArray();
                    items.add(item);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("belongs", type);
                    answer.addProperty("isLocked", UserHandlers.text(image, "isLocked"));
                    answer.add("items", items);
                    content.add(answer);
                }
            }
            return StubServer.Result.ok(content.toString());
        });
    }
}
