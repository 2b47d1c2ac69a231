package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.UserHandlers.find;
import static stubserver.UserHandlers.text;

/**
 * Orders of the signed-in shop owner: the order list with the order counts by filter and the "my info" numbers (731), order operations (762), pay types (763),
 * the pay method chosen for an order (764), the pay request Alipay needs (661/668), the dealer's
 * chat account (766), the cart (603); and the plain pages the order screens open: product, cart,
 * logistics/abnormal ("index.html"), wallet pay, quick pay, evaluation and canceled orders.
 */
public class OrderHandlers {
    public static final int ERR_NO_MORE_DATA = 70103;
    public static final int ERR_ORDER_STATUS = 76201;
    public static final int ERR_ORDER_NOT_FOUND = 76202;
    public static final int ERR_PAY_TYPE = 76401;
    // pay types paid online: quick pay (Hui pay), Alipay, the Hui wallet
    private static final List<String> ONLINE_PAY = java.util.Arrays.asList("10", "14", "31", "32");
    private static final List<String> WALLET_PAY = java.util.Arrays.asList("31", "32");

    private OrderHandlers() {
    }

    static void register(StubServer server) {
        final JsonObject data = server.data;
        for (String key : new String[]{"orders", "dealers", "products"}) {
            if (!data.has(key)) {
                data.add(key, new JsonArray());
            }
        }
        if (!data.has("carts")) {
            data.add("carts", new JsonObject());
        }
        // 731: a page of the user's orders, newest first, by status (0 all), order number and dealer
        server.protocol(731, body -> {
            JsonObject user = UserHandlers.findUser(data, text(body, "customerId"));
            int pageNo = body.get("pageNo").getAsInt();
            int pageSize = body.get("pageSize").getAsInt();
            if (user == null || pageNo < 1 || pageSize < 1) {
                return StubServer.Result.error(StubServer.ERR_PARAM);
            }
            int status = body.get("status").getAsInt();
            String orderNo = text(body, "orderNo");
            String dealerId = text(body, "dealerId");
            List<JsonObject> found = new ArrayList<>();
            synchronized (data) {
                for (JsonElement element : data.getAsJsonArray("orders")) {
                    JsonObject order = element.getAsJsonObject();
                    if (text(order, "customerId").equals(text(user, "id"))
                            && (status == 0 || order.get("status").getAsInt() == status)
                            && (orderNo.isEmpty() || text(order, "orderNo").equals(orderNo))
                            && (dealerId.isEmpty() || text(order, "dealerId").equals(dealerId))) {
                        found.add(order);
                    }
                }
                found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
                int from = (pageNo - 1) * pageSize;
                if (pageNo > 1 && from >= found.size()) {
                    return StubServer.Result.error(ERR_NO_MORE_DATA);
                }
                JsonArray results = new JsonArray();
                for (int i = from; i < Math.min(found.size(), from + pageSize); i++) {
                    results.add(toM731(data, user, found.get(i)));
                }
                JsonObject content = new JsonObject();
                content.addProperty("totalCount", found.size());
                content.add("results", results);
                content.add("orderCounts", orderCounts(data, text(user, "id")));
                MyInfoHandlers.addWalletCounts(data, text(user, "id"), content);
                return StubServer.Result.ok(content);
            }
        });
        // 762: cancel (1, from unpaid), check (3, an unpaid order not yet reviewed), confirm receipt (4, from to-receive)
        server.protocol(762, body -> {
            synchronized (data) {
                JsonObject order = findOrder(data, text(body, "customerId"), text(body, "orderNo"));
                if (order == null) {
                    return StubServer.Result.error(ERR_ORDER_NOT_FOUND);
                }
                int status = order.get("status").getAsInt();
                String now = String.valueOf(System.currentTimeMillis());
                switch (body.get("operType").getAsInt()) {
                    case 1:
                        if (status != 1) {
                            return StubServer.Result.error(ERR_ORDER_STATUS);
                        }
                        order.addProperty("status", 2);
                        break;
                    case 3:
                        if (status != 1 || order.get("reviewStatus").getAsInt() != 0) {
                            return StubServer.Result.error(ERR_ORDER_STATUS);
                        }
                        order.addProperty("reviewStatus", 1);
                        break;
                    case 4:
                        if (status != 6) {
                            return StubServer.Result.error(ERR_ORDER_STATUS);
                        }
                        order.addProperty("status", 7);
                        order.addProperty("endDate", Long.parseLong(now));
                        break;
                    default:
                        return StubServer.Result.error(StubServer.ERR_PARAM);
                }
                order.addProperty("updated", now);
                JsonObject operation = new JsonObject();
                for (String key : new String[]{"operType", "latitude", "longitude", "locationAccuracy", "coordinateType"}) {
                    operation.add(key, body.get(key));
                }
                operation.addProperty("time", now);
                order.add("lastOperation", operation);
                JsonObject content = new JsonObject();
                content.addProperty("orderNo", text(order, "orderNo"));
                content.add("status", order.get("status"));
                return StubServer.Result.ok(content);
            }
        });
        // 763: the pay types the order's dealer takes, for an order still to be paid
        server.protocol(763, body -> {
            synchronized (data) {
                JsonObject order = findOrder(data, text(body, "customerId"), text(body, "orderNo"));
                if (order == null) {
                    return StubServer.Result.error(ERR_ORDER_NOT_FOUND);
                }
                if (!isPayable(order)) {
                    return StubServer.Result.error(ERR_ORDER_STATUS);
                }
                JsonObject content = new JsonObject();
                content.add("payTypes", dealerOf(data, order).getAsJsonArray("payTypes"));
                return StubServer.Result.ok(content);
            }
        });
        // 764: the pay type chosen for an order; online types get a pay order number, wallet types a pay page
        server.protocol(764, body -> {
            synchronized (data) {
                JsonObject order = findOrder(data, text(body, "customerId"), text(body, "orderNo"));
                if (order == null) {
                    return StubServer.Result.error(ERR_ORDER_NOT_FOUND);
                }
                if (!isPayable(order)) {
                    return StubServer.Result.error(ERR_ORDER_STATUS);
                }
                String payType = text(body, "payType");
                JsonObject type = null;
                for (JsonElement element : dealerOf(data, order).getAsJsonArray("payTypes")) {
                    if (text(element.getAsJsonObject(), "payType").equals(payType)) {
                        type = element.getAsJsonObject();
                    }
                }
                if (type == null) {
                    return StubServer.Result.error(ERR_PAY_TYPE);
                }
                String discount = text(type, "discount");
                order.addProperty("payInfo", payType);
                order.addProperty("payDiscountType", discount.isEmpty() ? 0 : 2);
                order.addProperty("payOccurrenceDiscount", discount.isEmpty() ? 0 : Double.parseDouble(discount));
                order.addProperty("payParam", text(body, "payParam"));
                order.addProperty("onlinePayStatus", ONLINE_PAY.contains(payType) ? 0 : 2);
                order.addProperty("updated", String.valueOf(System.currentTimeMillis()));
                JsonObject content = new JsonObject();
                content.addProperty("orderNo", text(order, "orderNo"));
                content.addProperty("payType", payType);
                if (ONLINE_PAY.contains(payType)) {
                    String payOrderNo = "P" + text(order, "orderNo") + System.currentTimeMillis();
                    order.addProperty("payOrderNo", payOrderNo);
                    content.addProperty("payOrderNo", payOrderNo);
                }
                if (WALLET_PAY.contains(payType)) {
                    content.addProperty("payUrl", "huiqianbao?orderNo=" + text(order, "orderNo"));
                }
                return StubServer.Result.ok(content);
            }
        });
        // 661 (cart checkout) and 668 (order fair): the order string Alipay's cashier is handed for a pay order
        StubServer.ProtocolHandler pay = body -> {
            synchronized (data) {
                JsonObject order = null;
                for (JsonElement element : data.getAsJsonArray("orders")) {
                    if (text(element.getAsJsonObject(), "payOrderNo").equals(text(body, "payOrderNo"))
                            && !text(body, "payOrderNo").isEmpty()) {
                        order = element.getAsJsonObject();
                    }
                }
                if (order == null) {
                    return StubServer.Result.error(ERR_ORDER_NOT_FOUND);
                }
                if (!isPayable(order) || order.get("onlinePayStatus").getAsInt() != 0) {
                    return StubServer.Result.error(ERR_ORDER_STATUS);
                }
                JsonObject content = new JsonObject();
                content.addProperty("channelId", text(body, "channelId"));
                content.addProperty("param", "out_trade_no=" + text(order, "payOrderNo") + "&subject="
                        + text(order, "orderNo") + "&total_amount=" + String.format("%.2f", realTotal(data, order))
                        + "&biz_type=" + text(body, "bizType") + "&business_type=" + text(body, "businessType"));
                return StubServer.Result.ok(content);
            }
        };
        server.protocol(661, pay);
        server.protocol(668, pay);
        // 766: the dealer's chat account; hxId "" when the dealer has no chat
        server.protocol(766, body -> {
            JsonObject dealer = find(data.getAsJsonArray("dealers"), "id", text(body, "dealerId"));
            if (dealer == null) {
                return StubServer.Result.error(StubServer.ERR_NOT_FOUND);
            }
            JsonObject content = new JsonObject();
            content.addProperty("hxId", text(dealer, "hxId"));
            content.addProperty("mobile", text(dealer, "mobile"));
            content.addProperty("storeName", text(dealer, "name"));
            content.addProperty("nickName", text(dealer, "nickName"));
            content.addProperty("customerId", text(dealer, "id"));
            return StubServer.Result.ok(content);
        });
        // 603: add products to the user's cart, adding up the counts per product
        server.protocol(603, body -> {
            JsonObject user = UserHandlers.findUser(data, text(body, "customerId"));
            JsonArray items = body.getAsJsonArray("items");
            if (user == null || items == null || items.size() == 0) {
                return StubServer.Result.error(StubServer.ERR_PARAM);
            }
            synchronized (data) {
                for (JsonElement element : items) {
                    if (find(data.getAsJsonArray("products"), "sysno", text(element.getAsJsonObject(), "sysno")) == null) {
                        return StubServer.Result.error(StubServer.ERR_NOT_FOUND);
                    }
                }
                JsonObject carts = data.getAsJsonObject("carts");
                if (!carts.has(text(user, "id"))) {
                    carts.add(text(user, "id"), new JsonObject());
                }
                JsonObject cart = carts.getAsJsonObject(text(user, "id"));
                for (JsonElement element : items) {
                    String sysno = text(element.getAsJsonObject(), "sysno");
                    int count = element.getAsJsonObject().get("count").getAsInt();
                    cart.addProperty(sysno, (cart.has(sysno) ? cart.get(sysno).getAsInt() : 0) + count);
                }
                JsonObject content = new JsonObject();
                content.addProperty("count", cart.size());
                return StubServer.Result.ok(content);
            }
        });
        registerPages(server, data);
    }

    private static void registerPages(StubServer server, final JsonObject data) {
        server.page("product", query -> {
            String sysno = query.containsKey("sysno") ? query.get("sysno") : query.get("prodId");
            JsonObject product = find(data.getAsJsonArray("products"), "sysno", sysno);
            if (product == null) {
                return StubServer.page("商品详情", "<p>商品不存在</p>");
            }
            JsonObject unit = product.getAsJsonArray("unities").get(0).getAsJsonObject();
            return StubServer.page(text(product, "name"), "<p>编号：" + esc(sysno) + "</p><p>价格：¥"
                    + esc(text(unit, "unitDiscountPrice")) + "/" + esc(text(unit, "unitName")) + "</p>");
        });
        server.page("cart", query -> {
            StringBuilder body = new StringBuilder();
            synchronized (data) {
                JsonObject cart = data.getAsJsonObject("carts").getAsJsonObject(String.valueOf(query.get("userId")));
                double total = 0;
                for (Map.Entry<String, JsonElement> entry : cart == null ? new JsonObject().entrySet() : cart.entrySet()) {
                    JsonObject product = find(data.getAsJsonArray("products"), "sysno", entry.getKey());
                    double price = Double.parseDouble(text(product.getAsJsonArray("unities").get(0).getAsJsonObject(),
                            "unitDiscountPrice"));
                    total += price * entry.getValue().getAsInt();
                    body.append("<li>").append(esc(text(product, "name"))).append(" ×").append(entry.getValue())
                            .append(" ¥").append(String.format("%.2f", price)).append("</li>");
                }
                body.insert(0, body.length() == 0 ? "<p>购物车是空的</p>" : "<ul>").append(body.length() == 0 ? "" : "</ul>")
                        .append("<p>合计：¥").append(String.format("%.2f", total)).append("</p>");
            }
            return StubServer.page("购物车", body.toString());
        });
        // hph_hui_fang/index.html#/checkExpress and #/abnormalAppeal: the order number comes from the app's
        // bridge (TempData "orderNo") and is put into the address by the page's script; one section per route
        server.page("index.html", query -> {
            String orderNo = query.get("orderNo");
            JsonObject order = null;
            synchronized (data) {
                for (JsonElement element : data.getAsJsonArray("orders")) {
                    if (text(element.getAsJsonObject(), "orderNo").equals(orderNo)) {
                        order = element.getAsJsonObject();
                    }
                }
            }
            String script = "<script>var b=window.WinBridge;if(b&&location.search.indexOf('orderNo=')<0){"
                    + "location.replace('index.html?orderNo='+encodeURIComponent(b.getTempData('orderNo'))+location.hash);}"
                    + "</script>";
            if (order == null) {
                return StubServer.page("订单", "<p>未找到订单</p>" + script);
            }
            JsonObject dealer = dealerOf(data, order);
            String express = "<section id=\"/checkExpress\"><h2>物流信息</h2><p>订单号：" + esc(orderNo) + "</p><p>发货方："
                    + esc(text(dealer, "name")) + "</p><p>状态：" + statusText(order.get("status").getAsInt())
                    + "</p><p>送货人：" + esc(text(order, "deliverMan")) + " " + esc(text(order, "deliverMobile"))
                    + "</p><p>预计送达：" + esc(text(order, "deliverDate")) + "</p></section>";
            String abnormal = "<section id=\"/abnormalAppeal\"><h2>异常处理</h2><p>订单 " + esc(orderNo)
                    + " 如有缺货、破损或未收到货，请联系经销商 " + esc(text(dealer, "name")) + "："
                    + esc(text(dealer, "mobile")) + "</p></section>";
            return StubServer.page("订单 " + orderNo, express + abnormal);
        });
        server.page("huiqianbao", query -> {
            synchronized (data) {
                JsonObject order = null;
                for (JsonElement element : data.getAsJsonArray("orders")) {
                    if (text(element.getAsJsonObject(), "orderNo").equals(query.get("orderNo"))) {
                        order = element.getAsJsonObject();
                    }
                }
                if (order == null) {
                    return StubServer.page("钱包支付", "<p>订单不存在</p>");
                }
                return StubServer.page("钱包支付", "<p>订单号：" + esc(text(order, "orderNo")) + "</p><p>应付：¥"
                        + String.format("%.2f", realTotal(data, order)) + "</p><p>"
                        + (order.get("onlinePayStatus").getAsInt() == 1 ? "已支付" : "钱包余额不足，未支付") + "</p>");
            }
        });
        server.page("huipay", query -> ordersPage(data, query, "快捷支付", "待快捷支付的订单",
                order -> "10".equals(text(order, "payInfo")) && isPayable(order)
                        && order.get("onlinePayStatus").getAsInt() == 0));
        server.page("orderEvaluate", query -> ordersPage(data, query, "订单评价", "待评价的订单",
                order -> order.get("status").getAsInt() == 7 && !"1".equals(text(order, "reviewed"))));
        server.page("orderCanceled", query -> ordersPage(data, query, "已取消的订单", "已取消的订单",
                order -> order.get("status").getAsInt() == 2));
    }

    private interface OrderFilter {
        boolean accept(JsonObject order);
    }

    private static String ordersPage(JsonObject data, Map<String, String> query, String title, String caption,
                                     OrderFilter filter) {
        StringBuilder body = new StringBuilder("<p>").append(caption).append("：</p><ul>");
        int n = 0;
        synchronized (data) {
            for (JsonElement element : data.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (text(order, "customerId").equals(query.get("userId")) && filter.accept(order)) {
                    n++;
                    body.append("<li>").append(esc(text(order, "orderNo"))).append(" ")
                            .append(esc(text(dealerOf(data, order), "name"))).append(" ¥")
                            .append(String.format("%.2f", realTotal(data, order))).append("</li>");
                }
            }
        }
        return StubServer.page(title, n == 0 ? "<p>没有" + caption + "</p>" : body.append("</ul>").toString());
    }

    /**
     * The user's order counts by list filter: all of them, and the new ones (unpaid and not yet checked;
     * to receive and not yet accepted; finished and not yet evaluated)
     */
    private static JsonArray orderCounts(JsonObject data, String customerId) {
        String[] keys = {"order_check", "order_checked", "order_finish"};
        int[] statuses = {1, 6, 7};
        JsonArray counts = new JsonArray();
        for (int k = 0; k < keys.length; k++) {
            int total = 0;
            int fresh = 0;
            for (JsonElement element : data.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (text(order, "customerId").equals(customerId) && order.get("status").getAsInt() == statuses[k]) {
                    total++;
                    boolean isNew = k == 0 ? order.get("reviewStatus").getAsInt() == 0
                            : k == 1 ? text(order, "arrivalDate").isEmpty() : !"1".equals(text(order, "reviewed"));
                    fresh += isNew ? 1 : 0;
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("orderStatus", keys[k]);
            count.addProperty("orderTotalCount", String.valueOf(total));
            count.addProperty("orderNewCount", String.valueOf(fresh));
            counts.add(count);
        }
        return counts;
    }

    /**
     * The order as the app's M731Response reads it: products from the catalog, dealer and saler filled in
     */
    private static JsonObject toM731(JsonObject data, JsonObject user, JsonObject order) {
        JsonObject result = order.deepCopy();
        result.remove("customerId");
        result.remove("dealerId");
        result.remove("payOrderNo");
        result.remove("lastOperation");
        JsonArray products = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("products")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = find(data.getAsJsonArray("products"), "sysno", text(line, "sysno")).deepCopy();
            product.addProperty("sysNo", text(line, "sysno"));
            product.addProperty("count", line.get("count").getAsInt());
            products.add(product);
        }
        result.add("products", products);
        JsonObject dealer = dealerOf(data, order);
        JsonObject d = new JsonObject();
        d.addProperty("id", text(dealer, "id"));
        d.addProperty("name", text(dealer, "name"));
        d.addProperty("payMethods", text(dealer, "payMethods"));
        result.add("dealer", d);
        JsonObject saler = new JsonObject();
        saler.addProperty("id", text(user, "id"));
        saler.addProperty("name", text(user, "storename"));
        saler.addProperty("contact", text(user, "nickName"));
        saler.addProperty("phone", text(user, "mobile"));
        saler.addProperty("latitude", text(user, "lat"));
        saler.addProperty("longitude", text(user, "lon"));
        String address = UserHandlers.storeAddress(user);
        if (address != null) {
            saler.addProperty("address", address);
        }
        result.add("saler", saler);
        return result;
    }

    /**
     * What is to be collected: goods total plus freight, less coupons (at most the goods total), the
     * order discount and the pay discount; never below 0
     */
    static double realTotal(JsonObject data, JsonObject order) {
        double total = 0;
        for (JsonElement element : order.getAsJsonArray("products")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = find(data.getAsJsonArray("products"), "sysno", text(line, "sysno"));
            total += line.get("count").getAsInt() * Double.parseDouble(text(
                    product.getAsJsonArray("unities").get(0).getAsJsonObject(), "unitDiscountPrice"));
        }
        double add = 0;
        double coupon = 0;
        JsonArray coupons = order.getAsJsonArray("coupons");
        for (JsonElement element : coupons == null ? new JsonArray() : coupons) {
            add += number(text(element.getAsJsonObject(), "addPrice"));
            coupon += number(text(element.getAsJsonObject(), "price"));
        }
        double real = total + add - Math.min(coupon, total) - Math.abs(number(text(order, "discount18")))
                - number(text(order, "payOccurrenceDiscount"));
        return Math.max(real, 0);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isPayable(JsonObject order) {
        int status = order.get("status").getAsInt();
        return (status == 1 || status == 6) && order.get("onlinePayStatus").getAsInt() != 1;
    }

    private static String statusText(int status) {
        switch (status) {
            case 1:
                return "待付款";
            case 2:
                return "已取消";
            case 6:
                return "配送中";
            case 7:
                return "已收货";
            default:
                return "已关闭";
        }
    }

    private static JsonObject findOrder(JsonObject data, String customerId, String orderNo) {
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "orderNo").equals(orderNo) && text(order, "customerId").equals(customerId)) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject dealerOf(JsonObject data, JsonObject order) {
        return find(data.getAsJsonArray("dealers"), "id", text(order, "dealerId"));
    }

    private static String esc(String text) {
        return StubServer.escape(text);
    }
}
