/*
 * Read-only model of one banner video: id, title and image address, all as text.
 */
package zct.hsgd.component.protocol.huitv.model;

/**
 * 发现页顶部轮播的一条视频
 */
public class BannerVideoPojo {
    private String videoId;
    private String title;
    private String imgUrl;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
