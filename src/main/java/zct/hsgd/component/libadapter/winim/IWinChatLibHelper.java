package zct.hsgd.component.libadapter.winim;

/**
 * 聊天库的入口
 */
public interface IWinChatLibHelper {
    /**
     * 打开与info所给对象的聊天页面
     */
    void jumpChatActivity(ImChatInfo info);
}
