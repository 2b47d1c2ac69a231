/*
 * Wraps one page of videos under the commonVideos key.
 */
package zct.hsgd.component.protocol.huitv.model;

import java.util.List;

/**
 * 一页视频
 */
public class CommonVideosPojo {
    private List<CommonVideoPojo> commonVideos;

    public List<CommonVideoPojo> getCommonVideos() {
        return commonVideos;
    }
}
