/*
 * Reply data of the music request: the music's details plus one page of videos that use it.
 */
package zct.hsgd.component.protocol.huitv.model;

import java.util.List;

/**
 * 一首音乐及使用它的一页视频
 */
public class MusicCommonDataPojo {
    private String id;
    private String musicName;
    private String musicDesc;
    /**
     * The usage count is text; parse it before doing arithmetic.
     */
    private String useMusicCount;
    private String musicImg;
    private String musicUrl;
    private List<CommonVideoPojo> musicCommonVideos;

    public String getId() {
        return id;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicDesc() {
        return musicDesc;
    }

    public String getUseMusicCount() {
        return useMusicCount;
    }

    public String getMusicImg() {
        return musicImg;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public List<CommonVideoPojo> getMusicCommonVideos() {
        return musicCommonVideos;
    }
}
