package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.UserHandlers.find;
import static stubserver.UserHandlers.text;

/**
 * Delivery photos of an order and the store's pre-orders: the check before each photo (662), the photo
 * upload (1401), kept in memory and served under /orderphoto/, the photos of an order by position (1407);
 * the pre-orders that salesmen placed for the user's store (7311), cancelling one (7312) and its page
 * (web/preOrder).
 */
public class PhotoOrderHandlers {
    public static final int ERR_NO_PHOTO_NEEDED = 66201;
    public static final int ERR_NO_LOCATION = 66202;
    public static final int ERR_PHOTO_INVALID = 140101;
    public static final int ERR_PRE_ORDER = 731201;
    private static final String PHOTO_PATH = "orderphoto/";

    private PhotoOrderHandlers() {
    }

    static void register(StubServer server) {
        final JsonObject data = server.data;
        for (String key : new String[]{"orderPhotos", "preOrders"}) {
            if (!data.has(key)) {
                data.add(key, new JsonArray());
            }
        }
        // the uploaded photo files by name
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        // 662: may the user photograph the delivery of this order now ("deliverConfirm")
        server.protocol(662, body -> {
            synchronized (data) {
                JsonObject order = deliveryOrder(data, text(body, "customerId"), text(body, "orderId"));
                if (order == null) {
                    return StubServer.Result.error(OrderHandlers.ERR_ORDER_NOT_FOUND);
                }
                if (!"deliverConfirm".equals(text(body, "nextStep"))) {
                    return StubServer.Result.error(StubServer.ERR_PARAM);
                }
                int check = checkDelivery(order);
                if (check != 0) {
                    return StubServer.Result.error(check);
                }
                if (!located(text(body, "latitude")) || !located(text(body, "longitude"))) {
                    return StubServer.Result.error(ERR_NO_LOCATION);
                }
                JsonObject content = new JsonObject();
                content.addProperty("orderId", text(order, "orderNo"));
                return StubServer.Result.ok(content);
            }
        });
        // 1401: one photo of an order at a position (0 store, 1-3 goods); a new one replaces that position's
        server.protocol(1401, body -> {
            String position = text(body, "photoPosition");
            byte[] bytes = Base64.getDecoder().decode(text(body, "fileByte"));
            synchronized (data) {
                JsonObject order = deliveryOrder(data, text(body, "userId"), text(body, "orderId"));
                if (order == null) {
                    return StubServer.Result.error(OrderHandlers.ERR_ORDER_NOT_FOUND);
                }
                int check = checkDelivery(order);
                if (check != 0) {
                    return StubServer.Result.error(check);
                }
                if (!position.matches("[0-3]")) {
                    return StubServer.Result.error(StubServer.ERR_PARAM);
                }
                // a JPEG starts with FF D8
                if (bytes.length < 2 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8) {
                    return StubServer.Result.error(ERR_PHOTO_INVALID);
                }
                JsonArray photos = data.getAsJsonArray("orderPhotos");
                for (int i = photos.size() - 1; i >= 0; i--) {
                    JsonObject photo = photos.get(i).getAsJsonObject();
                    if (text(photo, "orderId").equals(text(order, "orderNo")) && text(photo, "photoPosition").equals(position)) {
                        files.remove(text(photo, "photoUrl").substring(PHOTO_PATH.length()));
                        photos.remove(i);
                    }
                }
                String name = text(order, "orderNo") + "_" + position + "_" + System.nanoTime() + ".jpg";
                files.put(name, bytes);
                JsonObject photo = new JsonObject();
                photo.addProperty("orderId", text(order, "orderNo"));
                photo.addProperty("photoPosition", position);
                photo.addProperty("photoUrl", PHOTO_PATH + name);
                for (String key : new String[]{"userId", "filename", "photoTime", "latitude", "longitude"}) {
                    photo.addProperty(key, text(body, key));
                }
                photos.add(photo);
                // the order's photos (now taken) wait for the audit: "0", so the list offers to look at them
                order.addProperty("photoStatus", "0");
                JsonObject content = new JsonObject();
                content.addProperty("photoUrl", PHOTO_PATH + name);
                return StubServer.Result.ok(content);
            }
        });
        // 1407: the photos of an order, of one position or (empty) all, by position
        server.protocol(1407, body -> {
            String orderId = text(body, "orderId");
            String position = text(body, "photoPosition");
            synchronized (data) {
                if (find(data.getAsJsonArray("orders"), "orderNo", orderId) == null) {
                    return StubServer.Result.error(OrderHandlers.ERR_ORDER_NOT_FOUND);
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement element : data.getAsJsonArray("orderPhotos")) {
                    JsonObject photo = element.getAsJsonObject();
                    if (text(photo, "orderId").equals(orderId)
                            && (position.isEmpty() || text(photo, "photoPosition").equals(position))) {
                        found.add(photo);
                    }
                }
                found.sort((a, b) -> text(a, "photoPosition").compareTo(text(b, "photoPosition")));
                JsonArray list = new JsonArray();
                for (JsonObject photo : found) {
                    JsonObject item = new JsonObject();
                    item.addProperty("photoUrl", text(photo, "photoUrl"));
                    item.addProperty("photoPosition", text(photo, "photoPosition"));
                    list.add(item);
                }
                JsonObject content = new JsonObject();
                content.add("photoList", list);
                return StubServer.Result.ok(content);
            }
        });
        server.context("/" + PHOTO_PATH, exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] bytes = files.get(path.substring(path.lastIndexOf('/') + 1));
            if (bytes == null) {
                StubServer.send(exchange, 404, "text/plain", "no such photo");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // 7311: the pre-orders still open for the user's store, newest first
        server.protocol(7311, body -> {
            JsonObject user = UserHandlers.findUser(data, text(body, "customerId"));
            if (user == null) {
                return StubServer.Result.error(StubServer.ERR_PARAM);
            }
            synchronized (data) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement element : data.getAsJsonArray("preOrders")) {
                    JsonObject preOrder = element.getAsJsonObject();
                    if (text(preOrder, "storeId").equals(text(user, "storeid")) && "0".equals(text(preOrder, "status"))) {
                        found.add(preOrder);
                    }
                }
                found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
                JsonArray results = new JsonArray();
                for (JsonObject preOrder : found) {
                    results.add(toM7311(data, preOrder));
                }
                JsonObject content = new JsonObject();
                content.add("results", results);
                return StubServer.Result.ok(content);
            }
        });
        // 7312: cancel an open pre-order of the user's store
        server.protocol(7312, body -> {
            synchronized (data) {
                JsonObject preOrder = storePreOrder(data, text(body, "customerId"), text(body, "preOrderNo"));
                if (preOrder == null || !"0".equals(text(preOrder, "status"))) {
                    return StubServer.Result.error(ERR_PRE_ORDER);
                }
                preOrder.addProperty("status", "2");
                preOrder.addProperty("cancelTime", System.currentTimeMillis());
                JsonObject content = new JsonObject();
                content.addProperty("preOrderNo", text(preOrder, "preOrderNo"));
                return StubServer.Result.ok(content);
            }
        });
        server.page("preOrder", query -> {
            synchronized (data) {
                JsonObject preOrder = storePreOrder(data, query.get("userId"), query.get("preOrderNo"));
                if (preOrder == null) {
                    return StubServer.page("替下单", "<p>替下单不存在</p>");
                }
                JsonObject order = toM7311(data, preOrder);
                StringBuilder body = new StringBuilder("<p>订单号：").append(esc(text(preOrder, "preOrderNo")))
                        .append("</p><p>业务员：").append(esc(text(order, "srName"))).append(" ")
                        .append(esc(text(order, "srMobile"))).append("</p><p>状态：")
                        .append("0".equals(text(preOrder, "status")) ? "待确认" : "已取消").append("</p><ul>");
                for (JsonElement element : preOrder.getAsJsonArray("products")) {
                    JsonObject line = element.getAsJsonObject();
                    JsonObject product = find(data.getAsJsonArray("products"), "sysno", text(line, "sysno"));
                    body.append("<li>").append(esc(text(product, "name"))).append(" ×").append(line.get("count"))
                            .append("</li>");
                }
                body.append("</ul><p>订单金额：¥").append(String.format("%.2f", order.get("totalPrice").getAsDouble()))
                        .append("</p>");
                return StubServer.page("替下单 " + text(preOrder, "preOrderNo"), body.toString());
            }
        });
    }

    /**
     * 0 when the order is one whose delivery is to be photographed now, else the error
     */
    private static int checkDelivery(JsonObject order) {
        if (!"1".equals(text(order, "isNeedPhoto"))) {
            return ERR_NO_PHOTO_NEEDED;
        }
        // delivered (to be received) and not paid yet
        if (order.get("status").getAsInt() != 6 || order.get("onlinePayStatus").getAsInt() == 1) {
            return OrderHandlers.ERR_ORDER_STATUS;
        }
        return 0;
    }

    private static JsonObject deliveryOrder(JsonObject data, String customerId, String orderNo) {
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "orderNo").equals(orderNo) && text(order, "customerId").equals(customerId)
                    && !customerId.isEmpty()) {
                return order;
            }
        }
        return null;
    }

    private static boolean located(String value) {
        try {
            return Double.parseDouble(value) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static JsonObject storePreOrder(JsonObject data, String customerId, String preOrderNo) {
        JsonObject user = UserHandlers.findUser(data, customerId);
        JsonObject preOrder = find(data.getAsJsonArray("preOrders"), "preOrderNo", preOrderNo);
        return user == null || preOrder == null || !text(preOrder, "storeId").equals(text(user, "storeid"))
                ? null : preOrder;
    }

    /**
     * The pre-order as the app's M7311Response reads it: product images and counts, the total from the
     * catalog prices, the salesman's name
     */
    private static JsonObject toM7311(JsonObject data, JsonObject preOrder) {
        JsonObject result = new JsonObject();
        result.addProperty("preOrderNo", text(preOrder, "preOrderNo"));
        JsonArray products = new JsonArray();
        double total = 0;
        for (JsonElement element : preOrder.getAsJsonArray("products")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = find(data.getAsJsonArray("products"), "sysno", text(line, "sysno"));
            int count = line.get("count").getAsInt();
            total += count * Double.parseDouble(text(product.getAsJsonArray("unities").get(0).getAsJsonObject(),
                    "unitDiscountPrice"));
            JsonObject item = new JsonObject();
            item.addProperty("imageUrl", text(product, "imageUrl"));
            item.addProperty("number", count);
            products.add(item);
        }
        result.add("products", products);
        result.addProperty("totalPrice", total);
        result.add("createTime", preOrder.get("createTime"));
        result.addProperty("preOrderImage", text(preOrder, "preOrderImage"));
        JsonObject salesman = find(data.getAsJsonArray("salesmen"), "mobile", text(preOrder, "srMobile"));
        result.addProperty("srName", text(salesman, "name"));
        result.addProperty("srMobile", text(preOrder, "srMobile"));
        return result;
    }

    private static String esc(String text) {
        return StubServer.escape(text);
    }
}
