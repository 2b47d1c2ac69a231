/*
 * Thin front for the video feature's network calls. Each public method wraps its parameters in a
 * new protocol object and hands it to send together with the caller's callback. The class holds no
 * state, and each protocol object here is used for one request only. Results and errors reach the
 * caller only through the callback.
 */
package solridor.zct.hsgd.wincrm.frame.manager;

import zct.hsgd.component.protocol.huitv.CommonMusicProtocol;
import zct.hsgd.component.protocol.huitv.CommonTopicProtocol;
import zct.hsgd.component.protocol.huitv.FindProtocol;
import zct.hsgd.component.protocol.huitv.FollowListProtocol;
import zct.hsgd.component.protocol.huitv.FollowOperateProtocol;
import zct.hsgd.component.protocol.huitv.HomeFollowProtocol;
import zct.hsgd.component.protocol.huitv.SearchUserProtocol;
import zct.hsgd.component.protocol.huitv.TabTagProtocol;
import zct.hsgd.component.protocol.huitv.model.FindPojo;
import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.component.protocol.huitv.model.MusicCommonDataPojo;
import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.component.protocol.huitv.model.UserListPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 慧推的接口：建协议、设回调、发送
 */
public class HuiTvManager {

    public void getFollowList(FollowListProtocol.RequestPara para, IProtocolCallback<UserListPojo> callback) {
        send(new FollowListProtocol(para), callback);
    }

    public void operateFollow(FollowOperateProtocol.RequestPara para, IProtocolCallback<String> callback) {
        send(new FollowOperateProtocol(para), callback);
    }

    public void searchUserByNickName(SearchUserProtocol.RequestPara para, IProtocolCallback<UserListPojo> callback) {
        send(new SearchUserProtocol(para), callback);
    }

    public void getHomeFollow(HomeFollowProtocol.Request request, IProtocolCallback<HomeFollowPojo> callback) {
        send(new HomeFollowProtocol(request), callback);
    }

    public void getFindContent(FindProtocol.RequestPara para, IProtocolCallback<FindPojo> callback) {
        send(new FindProtocol(para), callback);
    }

    public void getMusicBgVideoList(CommonMusicProtocol.RequestPara para, IProtocolCallback<MusicCommonDataPojo> callback) {
        send(new CommonMusicProtocol(para), callback);
    }

    public void getTopicVideoList(CommonTopicProtocol.RequestPara para, IProtocolCallback<TopicCommonVideosPojo> callback) {
        send(new CommonTopicProtocol(para), callback);
    }

    /**
     * Takes only the user code, from which the protocol builds its request.
     */
    public void getTabTag(String userCode, IProtocolCallback<TabTagPojo> callback) {
        send(new TabTagProtocol(userCode), callback);
    }

    /**
     * The shared type parameter ties the protocol's result type to the callback's type, so a
     * mismatch fails to compile. The callback is set before sending so the reply has a receiver.
     */
    private static <T> void send(NewProtocolBase<T> protocol, IProtocolCallback<T> callback) {
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
}
