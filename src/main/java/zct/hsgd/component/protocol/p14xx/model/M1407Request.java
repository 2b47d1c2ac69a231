/*
 * Request body for listing an order's photos, holding an order id and an optional position filter.
 */
package zct.hsgd.component.protocol.p14xx.model;

/**
 * 查询订单照片(协议1407)：photoPosition为空时取全部位置
 */
public class M1407Request {
    private String orderId;
    private String photoPosition;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhotoPosition(String photoPosition) {
        this.photoPosition = photoPosition;
    }
}
