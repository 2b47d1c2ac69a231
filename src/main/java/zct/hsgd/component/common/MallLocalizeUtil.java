/*
 * Sends an app-local broadcast carrying the four badge fields of a MessageBeanBuilder through the
 * application context from WinBase. Only receivers registered with LocalBroadcastManager for
 * ACTION_MESSAGE get it.
 */
package zct.hsgd.component.common;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import zct.hsgd.winbase.WinBase;

/**
 * 应用内消息：以本地广播ACTION_MESSAGE发出，接收方按其中的数量显示小红点
 */
public class MallLocalizeUtil {
    public static final String ACTION_MESSAGE = "zct.hsgd.component.MALL_MESSAGE";
    // 是否带订单数、新订单数、是否带聊天消息数、新消息数
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_ORDER_NEW = "order_new";
    public static final String EXTRA_IM = "im";
    public static final String EXTRA_IM_NEW = "im_new";

    private MallLocalizeUtil() {
    }

    public static void sendMessage(MessageBeanBuilder message) {
        // Field and key names differ: mCntNew is sent as EXTRA_ORDER_NEW.
        Intent intent = new Intent(ACTION_MESSAGE).putExtra(EXTRA_ORDER, message.mOrder)
                .putExtra(EXTRA_ORDER_NEW, message.mCntNew).putExtra(EXTRA_IM, message.mIm)
                .putExtra(EXTRA_IM_NEW, message.mImNew);
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
    }
}
