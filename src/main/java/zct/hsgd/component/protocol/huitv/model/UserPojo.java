/*
 * Read-only model of one user row, except for the follow flag, which can be changed.
 */
package zct.hsgd.component.protocol.huitv.model;

/**
 * 慧推用户(门店)，followFlag为"1"表示当前门店已关注
 */
public class UserPojo {
    private String userCode;
    private String nickName;
    private String followFlag;
    private String mayCancel;

    public String getUserCode() {
        return userCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFollowFlag() {
        return followFlag;
    }

    /**
     * The only setter; it lets a row's follow state be replaced in place after a follow operation
     * without reloading.
     */
    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }

    public String getMayCancel() {
        return mayCancel;
    }
}
