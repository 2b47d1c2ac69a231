/*
 * Request body for checking whether an order may go on to a given next step.
 */
package zct.hsgd.component.protocol.p6xx.model;

/**
 * 检查订单(协议662)：nextStep为下一步操作，如"deliverConfirm"送货拍照确认
 */
public class M662Request {
    private String latitude;
    private String longitude;
    private String orderId;
    private String customerId;
    private String nextStep;

    /**
     * The setter names are short forms; field-based serialization sends the keys latitude and
     * longitude.
     */
    public void setLat(String lat) {
        this.latitude = lat;
    }

    public void setLon(String lon) {
        this.longitude = lon;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
