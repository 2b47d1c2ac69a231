/*
 * Provides one shared IWinChatLibHelper that opens the chat screen from an ImChatInfo. The screen
 * class is looked up by name at call time, the contact strings go in as extras and the business
 * entity as a Gson JSON string, and NaviEngine starts the screen. If the class is missing, the
 * call only logs the exception and nothing opens.
 */
package zct.hsgd.component.libadapter.winim;

import android.content.Intent;

import com.google.gson.Gson;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 聊天库的适配：按类名找到聊天库的聊天页面，把聊天对象和业务信息交给它
 */
public class WinChatParserHelper {
    // 聊天库的聊天页面
    private static final String CHAT_ACTIVITY = "zct.hsgd.winim.WinChatActivity";
    public static final String EXTRA_USER_NAME = "userName";
    public static final String EXTRA_USER_NICK = "userNick";
    public static final String EXTRA_USER_HX_ID = "userHxId";
    public static final String EXTRA_USER_CUSTOM_ID = "userCustomId";
    // 业务信息(ChatProtocolEntity)的JSON文本
    public static final String EXTRA_ENTITY = "entity";

    /**
     * Has no state, so a single instance serves every caller.
     */
    private static final IWinChatLibHelper LIB_HELPER = new IWinChatLibHelper() {
        @Override
        public void jumpChatActivity(ImChatInfo info) {
            try {
                Intent intent = new Intent(info.getActivity(), Class.forName(CHAT_ACTIVITY));
                intent.putExtra(EXTRA_USER_NAME, info.getUserName());
                intent.putExtra(EXTRA_USER_NICK, info.getUserNick());
                intent.putExtra(EXTRA_USER_HX_ID, info.getUserHxId());
                intent.putExtra(EXTRA_USER_CUSTOM_ID, info.getUserCustomId());
                // A null entity is written as the text "null", since Gson serializes null that
                // way.
                intent.putExtra(EXTRA_ENTITY, new Gson().toJson(info.getEntity()));
                // info must carry an Activity, because it serves as both the Intent's context and
                // the starter.
                NaviEngine.doJumpForward(info.getActivity(), intent);
            } catch (ClassNotFoundException e) {
                WinLog.e(e);
            }
        }
    };

    private WinChatParserHelper() {
    }

    public static IWinChatLibHelper getWinChatLibHelper() {
        return LIB_HELPER;
    }
}
