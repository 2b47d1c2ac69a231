/*
 * Write-only bag of business context for a chat: project, dealer and salesperson ids with their
 * phone numbers, a position, a tree code and an order. WinChatParserHelper turns the whole object
 * into JSON with Gson, so the field names become the JSON keys and null fields are left out.
 */
package zct.hsgd.component.libadapter.nimhelper.entiy;

/**
 * 带入聊天页面的业务信息：项目、经销商与业务员、位置、订单
 */
public class ChatProtocolEntity {
    private String project;
    private String dealerId;
    private String dealerPhoneNumber;
    private String salerId;
    private String salerPhoneNumber;
    /**
     * Coordinates are stored as strings, so the caller decides their format before setting them.
     */
    private String lat;
    private String lot;
    private String treeCode;
    private OrderEntity orderEntity;

    public void setProject(String project) {
        this.project = project;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setDealerPhoneNumber(String dealerPhoneNumber) {
        this.dealerPhoneNumber = dealerPhoneNumber;
    }

    public void setSalerId(String salerId) {
        this.salerId = salerId;
    }

    public void setSalerPhoneNumber(String salerPhoneNumber) {
        this.salerPhoneNumber = salerPhoneNumber;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    public void setOrderEntity(OrderEntity orderEntity) {
        this.orderEntity = orderEntity;
    }
}
