/*
 * Order card data nested in ChatProtocolEntity and serialized with it; there are only setters, so
 * values leave the object only through that JSON.
 */
package zct.hsgd.component.libadapter.nimhelper.entiy;

import java.util.List;

/**
 * 聊天中展示的订单卡片
 */
public class OrderEntity {
    private String orderId;
    /**
     * Product image addresses; the list reference is stored as given, so any changes the caller
     * makes before serialization appear in the JSON.
     */
    private List<String> productAvatarList;
    // 商品总件数
    private int amount;
    // 商品种数
    private int typeAmount;
    /**
     * Total price as a double, so it is written to the JSON as a number.
     */
    private double orderPrice;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductAvatarList(List<String> productAvatarList) {
        this.productAvatarList = productAvatarList;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setTypeAmount(int typeAmount) {
        this.typeAmount = typeAmount;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }
}
