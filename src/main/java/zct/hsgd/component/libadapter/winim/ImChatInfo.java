/*
 * Mutable parameter object for IWinChatLibHelper.jumpChatActivity: the Activity that opens the
 * chat, four strings identifying the contact, and the business entity. WinChatParserHelper copies
 * the four strings into Intent extras and sends the entity as JSON.
 */
package zct.hsgd.component.libadapter.winim;

import android.app.Activity;

import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;

/**
 * 打开聊天页面的参数：聊天对象和带入的业务信息
 */
public class ImChatInfo {
    /**
     * Holds an Activity reference, so an instance should not be kept longer than the jump it is
     * built for.
     */
    private Activity mActivity;
    private ChatProtocolEntity mEntity;
    private String mUserName;
    private String mUserNick;
    private String mUserHxId;
    private String mUserCustomId;

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public ChatProtocolEntity getEntity() {
        return mEntity;
    }

    public void setEntity(ChatProtocolEntity entity) {
        mEntity = entity;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserNick() {
        return mUserNick;
    }

    public void setUserNick(String userNick) {
        mUserNick = userNick;
    }

    public String getUserHxId() {
        return mUserHxId;
    }

    public void setUserHxId(String userHxId) {
        mUserHxId = userHxId;
    }

    public String getUserCustomId() {
        return mUserCustomId;
    }

    public void setUserCustomId(String userCustomId) {
        mUserCustomId = userCustomId;
    }
}
