/*
 * Reply data of the find request; bannerVideos may be null or empty on pages without a banner.
 */
package zct.hsgd.component.protocol.huitv.model;

import java.util.List;

/**
 * 某个标签下的视频：轮播(首页才有)和一页视频
 */
public class FindPojo {
    private List<BannerVideoPojo> bannerVideos;
    private CommonVideosPojo commonVideos;

    public List<BannerVideoPojo> getBannerVideos() {
        return bannerVideos;
    }

    public CommonVideosPojo getCommonVideos() {
        return commonVideos;
    }
}
