/*
 * Body of WinProtocol762, filled through setters only. operType chooses the action, and the other
 * fields say who acts, on which order and where the device is.
 */
package zct.hsgd.component.protocol.p7xx.model;

/**
 * 订单操作(协议762)：operType 1 取消订单，3 核单，4 确认收货
 */
public class M762Request {
    private String customerId;
    private String orderNo;
    /**
     * This stays 0 if never set, which is none of the listed types 1, 3 or 4.
     */
    private int operType;
    private String latitude;
    private String longitude;
    /**
     * Accuracy and coordinate type are passed on as the given text, with no conversion here.
     */
    private String locationAccuracy;
    private String coordinateType;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLocationAccuracy(String locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }
}
