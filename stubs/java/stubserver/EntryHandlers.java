package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The app's entry: the location config (139) and the user agreement page.
 */
public class EntryHandlers {

    private EntryHandlers() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data;
        // 139: the area (from data "locationAreas") whose box holds the position, else the one with the given
        // regionCode; "located" tells whether the position was usable
        server.protocol(139, body -> {
            Double lat = number(UserHandlers.text(body, "lat"));
            Double lon = number(UserHandlers.text(body, "lon"));
            boolean located = lat != null && lon != null && (lat != 0 || lon != 0);
            String regionCode = UserHandlers.text(body, "regionCode");
            JsonObject config = new JsonObject();
            config.addProperty("located", located);
            for (JsonElement element : data.getAsJsonArray("locationAreas")) {
                JsonObject area = element.getAsJsonObject();
                boolean inBox = located && lat >= area.get("minLat").getAsDouble() && lat <= area.get("maxLat").getAsDouble()
                        && lon >= area.get("minLon").getAsDouble() && lon <= area.get("maxLon").getAsDouble();
                if (inBox || (!located && regionCode.equals(UserHandlers.text(area, "regionCode")))) {
                    config.addProperty("regionCode", UserHandlers.text(area, "regionCode"));
                    config.addProperty("name", UserHandlers.text(area, "name"));
                    config.addProperty("servicePhone", UserHandlers.text(area, "servicePhone"));
                    break;
                }
            }
            return StubServer.Result.ok(config);
        });
        server.page("saleragreement", query -> {
            JsonObject agreement = data.getAsJsonObject("agreement");
            StringBuilder body = new StringBuilder();
            for (JsonElement paragraph : agreement.getAsJsonArray("paragraphs")) {
                body.append("<p>").append(StubServer.escape(paragraph.getAsString())).append("</p>");
            }
            return StubServer.page(UserHandlers.text(agreement, "title"), body.toString());
        });
    }

    private static Double number(String text) {
        try {
            return text.isEmpty() ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
