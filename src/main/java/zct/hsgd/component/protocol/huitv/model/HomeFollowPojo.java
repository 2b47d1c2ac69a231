/*
 * Reply data of the home follow request, under the followVideos key.
 */
package zct.hsgd.component.protocol.huitv.model;

import java.util.List;

/**
 * 关注的人发布的一页视频
 */
public class HomeFollowPojo {
    private List<CommonVideoPojo> followVideos;

    public List<CommonVideoPojo> getFollowVideos() {
        return followVideos;
    }
}
