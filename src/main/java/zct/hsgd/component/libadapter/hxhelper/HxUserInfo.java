/*
 * Read-only holder for a chat contact's account fields; the class has no setters or constructor,
 * so nothing in it assigns these values.
 */
package zct.hsgd.component.libadapter.hxhelper;

/**
 * 聊天对象(经销商)的账号信息
 */
public class HxUserInfo {
    private String hxId;
    private String mobile;
    private String storeName;
    private String nickName;
    private String customerId;

    public String getHxId() {
        return hxId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCustomerId() {
        return customerId;
    }
}
